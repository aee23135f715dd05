package app.base.core.bbps.model;

/**
 * One input a biller asks for (e.g. consumer number): its id and label from the biller list and
 * the value the user typed, sent as biller_input_id / biller_input_value.
 */
public class BillInputField {
    public String inputId;
    public String inputName;
    public String inputValue;
}
