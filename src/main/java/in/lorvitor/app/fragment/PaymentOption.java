package in.lorvitor.app.fragment;

/**
 * One way to top up the wallet on TopUpCategoriesFragment: its id (which the Next button switches
 * on), label and icon.
 */
public class PaymentOption {
    public int id;
    public String name;
    public int iconRes;
}
