/*
 * Plain holder for one item's values, all kept as strings; the constructor copies each argument
 * into the field of the same name without parsing or checking it.
 */
package alpha.lab.am.models;

public class pr_ext {

	public String label;
	public String label_mini;
	public String type;
	public String id;
	public String life;
	public String lkm;
	public String liven;
	public String stay;
	public String alert;

	public pr_ext(String _id, String _type, String _life, String _lkm,
			String _label, String _label_mini, String _alert, String _liven,
			String _stay) {
		this.id = _id;
		this.type = _type;
		this.life = _life;
		this.lkm = _lkm;
		this.label = _label;
		this.label_mini = _label_mini;
		this.alert = _alert;
		this.liven = _liven;
		this.stay = _stay;
	}
}
