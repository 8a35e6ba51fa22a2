/*
 * Holds one saved sailing-schedule favourite: a carrier code and name, an origin and a destination
 * each given as tag, key and display name, the owning user id, a UI selection flag and a lockOrign
 * value. It is a plain data holder with no behaviour of its own, filled either through one of its
 * constructors or through its setters.
 */
package com.calrerix.ssmplus.sqllite;

public class FavoriteSailingSchedule {

	private String userId;
	private String carrier;
	private String carrierName;
    private String originTag;
    private String originKey;
	private String originName;

    private String destinationTag;
    private String destinationKey;
	private String destinationName;
    /**
     * Starts as false so that getSelected, which unboxes to a primitive, works on a freshly built
     * object.
     */
    private Boolean selected=false;
	private String lockOrign;

	/**
	 * Leaves every field null except selected, so callers must fill the rest through the setters.
	 */
	public FavoriteSailingSchedule() {
	}

    /**
     * userId comes last in the parameter list even though it is the first field, and lockOrign is
     * left null here.
     */
    public FavoriteSailingSchedule(String carrier,String  carrierName, String originTag, String originKey,String originName, String destinationTag,String destinationKey, String  destinationName, String userId) {
        this.userId = userId;
		this.carrier = carrier;
		this.carrierName = carrierName;
		this.originTag = originTag;
		this.originKey = originKey;
		this.originName = originName;
		this.destinationTag = destinationTag;
		this.destinationKey = destinationKey;
		this.destinationName = destinationName;
	}
	/**
	 * Same as the nine-argument constructor, but lockOrign is inserted just before userId; the two
	 * differ only in that value.
	 */
	public FavoriteSailingSchedule(String carrier,String  carrierName, String originTag, String originKey,String originName, String destinationTag,String  destinationKey,String  destinationName,String lockOrign, String userId) {
        this.userId = userId;
		this.carrier = carrier;
		this.carrierName = carrierName;
		this.originTag = originTag;
		this.originKey = originKey;
		this.originName = originName;
		this.destinationTag = destinationTag;
		this.destinationKey = destinationKey;
		this.destinationName = destinationName;
		this.lockOrign = lockOrign;
	}

	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getOriginTag() {
		return originTag;

	}
	public void setOriginTag(String originTag) {
		this.originTag = originTag;
	}
	public String getDestinationTag() {
		return destinationTag;
	}
	public void setDestinationTag(String destinationTag) {
		this.destinationTag = destinationTag;
	}
	/**
	 * Returns a primitive, so it throws NullPointerException if setSelected was given null.
	 */
	public boolean getSelected() {
		return selected;
	}
	/**
	 * Accepts a boxed Boolean; passing null is allowed here but breaks a later getSelected call.
	 */
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}
	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getLockOrign() {
		return lockOrign;
	}

	public String getOriginKey() {
		return originKey;
	}

	public void setOriginKey(String originKey) {
		this.originKey = originKey;
	}

	public String getDestinationKey() {
		return destinationKey;
	}

	public void setDestinationKey(String destinationKey) {
		this.destinationKey = destinationKey;
	}

	public void setLockOrign(String lockOrign) {

		this.lockOrign = lockOrign;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
