/*
 * Pairs an income id with its text; the empty constructor leaves both null.
 */
package app.model;

public class IncomeItem {
    public String incomeId;
    public String income;

    public IncomeItem() {
    }

    public IncomeItem(String incomeId, String income) {
        this.incomeId = incomeId;
        this.income = income;
    }
}
