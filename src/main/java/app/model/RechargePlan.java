/*
 * One recharge plan with operator, category, circle and service ids and names, price, talk time,
 * validity and channel counts.
 */
package app.model;

public class RechargePlan {
    /**
     * planId is a long, while the other ids are ints.
     */
    public long planId;
    public int operatorId;
    public String operatorName;
    public int categoryId;
    public String category;
    public int circleId;
    public String circleName;
    public double talkTime;
    public int validity;
    public double price;
    public String description;
    public int serviceId;
    public String serviceName;
    public int sdChannel;
    public int hdChannel;
}
