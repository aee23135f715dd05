/*
 * Minimal pair of a bank name and an account number, both strings, with no checks.
 */
package app.model;

public class BankAccount2 {
    public String bankName;
    public String accountNumber;

    public BankAccount2() {
    }

    public BankAccount2(String bankName, String accountNumber) {
        this.bankName = bankName;
        this.accountNumber = accountNumber;
    }
}
