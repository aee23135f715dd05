/*
 * Holder of four string references to the user's certificate, ID card and two posters, one in
 * Hindi and one in English.
 */
package app.model;

public class CertificateInfo {
    public String certificate;
    public String essentialServiceIdCard;
    public String essentialServicePosterHindi;
    public String essentialServicePosterEnglish;

    public CertificateInfo() {
    }

    /**
     * Four String parameters assigned in order; swapping the two poster arguments would still
     * compile.
     */
    public CertificateInfo(String certificate, String essentialServiceIdCard, String essentialServicePosterHindi, String essentialServicePosterEnglish) {
        this.certificate = certificate;
        this.essentialServiceIdCard = essentialServiceIdCard;
        this.essentialServicePosterHindi = essentialServicePosterHindi;
        this.essentialServicePosterEnglish = essentialServicePosterEnglish;
    }
}
