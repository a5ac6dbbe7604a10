/*
 * Plain data holder for a broad set of personal details, identity-document details and declaration
 * answers, with no logic beyond storing and returning values. An instance is built either empty
 * through the no-arg constructor and then filled by setters, or in one step through the
 * 25-argument constructor. That constructor sets every field except employerName. The int and
 * boolean fields default to 0 and false, so an unset answer cannot be told apart from an explicit
 * zero or false. No setter validates or cross-checks its input.
 */
package com.velberel.baseandroid.models.maxCard;

public class UserInfoExtensionModel {

    /**
     * employerName is outside the full constructor's parameter list. It can only be filled through
     * setEmployerName and stays null otherwise.
     */
    private String employerName;
    /**
     * id and idNumber are two independent strings, and the class never copies one into the other.
     */
    private String id;
    private String idNumber;
    private String hebFirstName;
    private String hebLastName;
    /**
     * Both document dates are free-form strings. Nothing here parses them or checks that the issue
     * date comes before the expiry date.
     */
    private String idIssueDate;
    private String idExpiryDate;
    private String faceRecognitionType;
    private String mailingAddress;
    private String homePhoneNumber;
    private String jobProfession;
    /**
     * workStatus and cardUse are bare int codes with no range check, so any int is accepted. 0 is
     * also the value of an instance that was never given one.
     */
    private int workStatus;
    private int cardUse;
    /**
     * Each yes/no flag from here on is paired with a details string: seniorPublicRole with
     * seniorPublicRoleDetails, seniorPublicRoleRelationship with its details,
     * additionalCitizenship with additionalCitizenshipCountry, and creditLikelihood with
     * creditLikelihoodDetails. The class does not enforce these pairings, so setting a flag to
     * false leaves its details text in place, and details can be set while the flag is false.
     */
    private boolean seniorPublicRole;
    private String seniorPublicRoleDetails;
    private boolean seniorPublicRoleRelationship;
    private String seniorPublicRoleRelationshipDetails;
    private boolean additionalCitizenship;
    private String additionalCitizenshipCountry;
    /**
     * Like workStatus and cardUse, these are int codes whose meaning is not defined in this class,
     * and 0 doubles as the unset value.
     */
    private int affinityToIsrael;
    private int mainCardUsage;
    private boolean creditLikelihood;
    private String creditLikelihoodDetails;
    private boolean pastRefusalForServices;
    /**
     * Records only a flag; this class holds no image data.
     */
    private boolean hasIdImage;
    /**
     * A plain int code, with no mapping here to a currency string.
     */
    private int currencyId;

    /**
     * Leaves every reference field null, every int 0 and every boolean false, ready to be filled
     * one field at a time through the setters.
     */
    public UserInfoExtensionModel() {
    }

    /**
     * Arguments follow the field declaration order, minus employerName. Many neighbouring
     * parameters share a type, so swapping hebFirstName and hebLastName, or idIssueDate and
     * idExpiryDate, still compiles and silently stores values in the wrong fields. Check call
     * sites against this order when adding or moving a parameter.
     */
    public UserInfoExtensionModel(String id, String idNumber, String hebFirstName, String hebLastName, String idIssueDate, String idExpiryDate, String faceRecognitionType, String mailingAddress, String homePhoneNumber, String jobProfession, int workStatus, int cardUse, boolean seniorPublicRole, String seniorPublicRoleDetails, boolean seniorPublicRoleRelationship, String seniorPublicRoleRelationshipDetails, boolean additionalCitizenship, String additionalCitizenshipCountry, int affinityToIsrael, int mainCardUsage, boolean creditLikelihood, String creditLikelihoodDetails, boolean pastRefusalForServices, boolean hasIdImage, int currencyId) {
        this.id = id;
        this.idNumber = idNumber;
        this.hebFirstName = hebFirstName;
        this.hebLastName = hebLastName;
        this.idIssueDate = idIssueDate;
        this.idExpiryDate = idExpiryDate;
        this.faceRecognitionType = faceRecognitionType;
        this.mailingAddress = mailingAddress;
        this.homePhoneNumber = homePhoneNumber;
        this.jobProfession = jobProfession;
        this.workStatus = workStatus;
        this.cardUse = cardUse;
        this.seniorPublicRole = seniorPublicRole;
        this.seniorPublicRoleDetails = seniorPublicRoleDetails;
        this.seniorPublicRoleRelationship = seniorPublicRoleRelationship;
        this.seniorPublicRoleRelationshipDetails = seniorPublicRoleRelationshipDetails;
        this.additionalCitizenship = additionalCitizenship;
        this.additionalCitizenshipCountry = additionalCitizenshipCountry;
        this.affinityToIsrael = affinityToIsrael;
        this.mainCardUsage = mainCardUsage;
        this.creditLikelihood = creditLikelihood;
        this.creditLikelihoodDetails = creditLikelihoodDetails;
        this.pastRefusalForServices = pastRefusalForServices;
        this.hasIdImage = hasIdImage;
        this.currencyId = currencyId;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getHebFirstName() {
        return hebFirstName;
    }

    public void setHebFirstName(String hebFirstName) {
        this.hebFirstName = hebFirstName;
    }

    public String getHebLastName() {
        return hebLastName;
    }

    public void setHebLastName(String hebLastName) {
        this.hebLastName = hebLastName;
    }

    public String getIdIssueDate() {
        return idIssueDate;
    }

    public void setIdIssueDate(String idIssueDate) {
        this.idIssueDate = idIssueDate;
    }

    public String getIdExpiryDate() {
        return idExpiryDate;
    }

    public void setIdExpiryDate(String idExpiryDate) {
        this.idExpiryDate = idExpiryDate;
    }

    public String getFaceRecognitionType() {
        return faceRecognitionType;
    }

    public void setFaceRecognitionType(String faceRecognitionType) {
        this.faceRecognitionType = faceRecognitionType;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public String getJobProfession() {
        return jobProfession;
    }

    public void setJobProfession(String jobProfession) {
        this.jobProfession = jobProfession;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getCardUse() {
        return cardUse;
    }

    public void setCardUse(int cardUse) {
        this.cardUse = cardUse;
    }

    public boolean isSeniorPublicRole() {
        return seniorPublicRole;
    }

    public void setSeniorPublicRole(boolean seniorPublicRole) {
        this.seniorPublicRole = seniorPublicRole;
    }

    public String getSeniorPublicRoleDetails() {
        return seniorPublicRoleDetails;
    }

    public void setSeniorPublicRoleDetails(String seniorPublicRoleDetails) {
        this.seniorPublicRoleDetails = seniorPublicRoleDetails;
    }

    public boolean isSeniorPublicRoleRelationship() {
        return seniorPublicRoleRelationship;
    }

    public void setSeniorPublicRoleRelationship(boolean seniorPublicRoleRelationship) {
        this.seniorPublicRoleRelationship = seniorPublicRoleRelationship;
    }

    public String getSeniorPublicRoleRelationshipDetails() {
        return seniorPublicRoleRelationshipDetails;
    }

    public void setSeniorPublicRoleRelationshipDetails(String seniorPublicRoleRelationshipDetails) {
        this.seniorPublicRoleRelationshipDetails = seniorPublicRoleRelationshipDetails;
    }

    public boolean isAdditionalCitizenship() {
        return additionalCitizenship;
    }

    public void setAdditionalCitizenship(boolean additionalCitizenship) {
        this.additionalCitizenship = additionalCitizenship;
    }

    public String getAdditionalCitizenshipCountry() {
        return additionalCitizenshipCountry;
    }

    public void setAdditionalCitizenshipCountry(String additionalCitizenshipCountry) {
        this.additionalCitizenshipCountry = additionalCitizenshipCountry;
    }

    public int getAffinityToIsrael() {
        return affinityToIsrael;
    }

    public void setAffinityToIsrael(int affinityToIsrael) {
        this.affinityToIsrael = affinityToIsrael;
    }

    public int getMainCardUsage() {
        return mainCardUsage;
    }

    public void setMainCardUsage(int mainCardUsage) {
        this.mainCardUsage = mainCardUsage;
    }

    public boolean isCreditLikelihood() {
        return creditLikelihood;
    }

    public void setCreditLikelihood(boolean creditLikelihood) {
        this.creditLikelihood = creditLikelihood;
    }

    public String getCreditLikelihoodDetails() {
        return creditLikelihoodDetails;
    }

    public void setCreditLikelihoodDetails(String creditLikelihoodDetails) {
        this.creditLikelihoodDetails = creditLikelihoodDetails;
    }

    public boolean isPastRefusalForServices() {
        return pastRefusalForServices;
    }

    public void setPastRefusalForServices(boolean pastRefusalForServices) {
        this.pastRefusalForServices = pastRefusalForServices;
    }

    /**
     * The getter keeps the "is" plus field name form, giving isHasIdImage. Bean-style tools that
     * derive property names from accessors would see a property named hasIdImage.
     */
    public boolean isHasIdImage() {
        return hasIdImage;
    }

    public void setHasIdImage(boolean hasIdImage) {
        this.hasIdImage = hasIdImage;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    /**
     * Stores the code exactly as given, so negative or unknown values are accepted without
     * complaint.
     */
    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }
}
