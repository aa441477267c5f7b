/*
 * Plain holder for four text values of one item (code, name, purchase and sale), filled by the
 * constructor or setters and read back through getters with no checks.
 */
package in.zalretra.mycode.getters;

public class CodeGetterSetter {
    /**
     * Purchase and Sale are kept as text, so any arithmetic on them needs parsing by the caller.
     */
    String Code, Name, Purchase, Sale;

    public CodeGetterSetter(){}

    public CodeGetterSetter(String code, String name, String purchase, String sale) {
        Code = code;
        Name = name;
        Purchase = purchase;
        Sale = sale;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPurchase() {
        return Purchase;
    }

    public void setPurchase(String purchase) {
        Purchase = purchase;
    }

    public String getSale() {
        return Sale;
    }

    public void setSale(String sale) {
        Sale = sale;
    }
}
