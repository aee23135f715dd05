package app.bbps.fragment;

/**
 * The bill payment screen as its click delegate (DelegateHolder) sees it. The screen implements
 * it; it declares no methods, like the print callbacks.
 */
public interface Presenter {
}
