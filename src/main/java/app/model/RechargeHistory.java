/*
 * One past recharge with number, id, time, status and operator as text, and amount and discount as
 * doubles.
 */
package app.model;

public class RechargeHistory {
    public String mobile_number;
    public double amount;
    public String txn_id;
    public String recharge_on;
    public String status_name;
    public String operator_name;
    public double discount;
}
