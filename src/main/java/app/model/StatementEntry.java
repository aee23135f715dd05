/*
 * One statement line with service, type, debit, credit, balance, id, date and remark, all as text.
 */
package app.model;

public class StatementEntry {
    public String serviceName;
    public String transactionType;
    public String dr;
    public String cr;
    public String balance;
    public String transactionId;
    public String date;
    public String remark;
}
