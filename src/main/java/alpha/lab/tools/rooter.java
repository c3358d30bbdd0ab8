/*
 * Holds the static server base URL and endpoint paths, which carry no leading slash because root
 * ends with one.
 */
package alpha.lab.tools;

public final class rooter {

    public static String root = "https://www.vehicle-care.example/";

    public static String login = "authenticate/login",
            pr_export = "pieces_de_rechanges/export",
            pr_import = "pieces_de_rechanges/import",
            register = "authenticate/register",

    adser = "jexel/mob";

}
