/*
 * Holds one EMI row's values as display strings, set by the constructor and read by
 * EmiDetailsAdapter when it fills a list row.
 */
package app.pos;

public class EmiDetails {
    public String tenure;
    public String bankInterestRate;
    public String monthlyInstallments;
    public String cashbackAmount;
    public String totalAmount;

    public EmiDetails(String tenure, String bankInterestRate, String monthlyInstallments, String cashbackAmount, String totalAmount) {
        this.tenure = tenure;
        this.bankInterestRate = bankInterestRate;
        this.monthlyInstallments = monthlyInstallments;
        this.cashbackAmount = cashbackAmount;
        this.totalAmount = totalAmount;
    }
}
