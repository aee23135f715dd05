/*
 * Holds the operator id and name twice, once in snake_case fields and once in camelCase fields,
 * plus a logo link.
 */
package app.model;

public class Operator {
    public int operator_id;
    public String operator_name;
    public int operatorId;
    public String operatorName;
    public String logoUrl;
}
