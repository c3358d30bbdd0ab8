/*
 * Regex checks for form input. Each method compiles its pattern into a shared field and then tests
 * the whole string with matches(), so an instance should not be shared across threads.
 */
package alpha.lab.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class input_validator {

    Pattern pattern;
    Matcher matcher;

    private final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private final String PATTERN_LENGTH = ".{";

    /**
     * The "+" rejects the empty string in all four patterns. The "^" adds nothing under matches().
     * The alpha patterns also accept an underscore.
     */
    private static final String PATTERN_NUMERIC = "^[0-9]+";
    private static final String PATTERN_ALPHA = "^[_A-Za-z]+";
    private static final String PATTERN_ALPHA_NUMERIC = "^[_A-Za-z0-9]+";
    private static final String PATTERN_ALPHA_SPACE = "^[_A-Za-z ]+";

    public boolean EMAIL(String s) {
        pattern = Pattern.compile(PATTERN_EMAIL);

        s = s.replaceAll("\\s+$", "");

        return pattern.matcher(s).matches();
    }

    /**
     * Builds ".{min,max}", with both bounds inclusive; for example min=2 and max=4 accepts "abc". "."
     * does not match line breaks, and min greater than max makes Pattern.compile throw.
     */
    public boolean LENGTH(String s, int min, int max) {
        pattern = Pattern.compile(PATTERN_LENGTH + min + "," + max + "}");
        return pattern.matcher(s).matches();
    }

    public boolean NUMERIC(String s) {
        pattern = Pattern.compile(PATTERN_NUMERIC);
        return pattern.matcher(s).matches();
    }

    public boolean ALPHA(String s) {
        pattern = Pattern.compile(PATTERN_ALPHA);
        return pattern.matcher(s).matches();
    }

    public boolean ALPHA_NUMERIC(String s) {
        pattern = Pattern.compile(PATTERN_ALPHA_NUMERIC);
        return pattern.matcher(s).matches();
    }

    public boolean ALPHA_SPACE(String s) {
        pattern = Pattern.compile(PATTERN_ALPHA_SPACE);
        return pattern.matcher(s).matches();
    }
}
