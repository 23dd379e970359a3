/*
 * Holds one record of warehouse and shipment data as plain String properties, each reached through
 * a getter and setter pair that reads or replaces a single field with no conversion, validation or
 * side effects. Quantities, dates, counts and identifiers are all kept as text, so any arithmetic,
 * date handling or ordering has to parse them first. Every field starts as null and stays null
 * until its setter runs, and the setters can be called in any order. RequirementDetails keeps a
 * list of these records.
 */
package com.mibetec.cargoquincustomer.model;

public class InVoiceModel {
    /**
     * Id is stored as given, and nothing here checks that it is unique or non-empty. Because
     * equals is not overridden, two records carrying the same Id are still unequal unless they are
     * the same object.
     */
    private String Id;
    /**
     * The quantity fields from Qty through ShippedQtyLast24Hrs are text, so comparing them
     * directly is lexical: "10".compareTo("9") is negative, which places 10 before 9. Parse them
     * with Integer or a decimal type before summing or sorting, and expect a NumberFormatException
     * on an empty or non-numeric value.
     */
    private String Qty;
    private String OnHandQty;
    private String LoadedQty;
    private String PickedQty;
    private String AllocatedQty;
    private String OnHoldQty;
    private String ShippedQty;
    private String ShippedQtyLast24Hrs;
    /**
     * The date fields and Time are free text with no format enforced. String order only matches
     * time order when every value uses the same zero-padded, year-first layout.
     */
    private String RegisteredDate;
    private String RequirementDate;
    private String ReceivingDate;
    private String PackingListDate;
    private String DepartureDate;
    private String Time;
    /**
     * RequirementNumber, PackingSlipFolio, TrailerFolio and PackingListFolio are separate fields,
     * and setting one never fills another. Code that needs a folio has to read the specific field
     * that was actually set.
     */
    private String RequirementNumber;
    private String PackingSlipFolio;
    private String Trailer;
    private String TrailerFolio;
    /**
     * Sku and the SKU field further down are two independent fields with their own accessors,
     * getSku/setSku and getSKU/setSKU. Writing one leaves the other unchanged, so callers must
     * read the same one that was written.
     */
    private String Sku;
    private String QualityStatus;
    private String Location;
    private String Status;
    private String Activity;
    /**
     * LoadedIn, LoadedOut, EmptyIn and EmptyOut are kept apart from TrailersLoadedIn and
     * TrailersLoadedOut, and no method derives one group from the other.
     */
    private String LoadedIn;
    private String LoadedOut;
    private String EmptyIn;
    private String EmptyOut;
    private String Dock;
    private String Line;
    /**
     * Pallet, box, piece and square-foot figures are text like the quantities above. A derived
     * figure such as PalletIn minus PalletOut must be computed by the caller after parsing: "12"
     * and "5" give 7 only once both are converted to numbers.
     */
    private String PalletIn;
    private String PalletOut;
    private String BoxesIn;
    private String BoxesOut;
    private String PalletStorage;
    private String BoxStorage;
    private String SqftUsed;
    private String PiecesStorage;
    private String Space;
    private String CrossDock;
    private String SupplierId;
    private String SupplierName;
    private String PackingListFolio;
    private String SKU;
    /**
     * SkusList holds a single String rather than a collection. This class does no splitting or
     * joining, so any separator inside the value is whatever the writer used.
     */
    private String SkusList;
    private String TrailersLoadedIn;
    private String TrailersLoadedOut;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getOnHandQty() {
        return OnHandQty;
    }

    public void setOnHandQty(String onHandQty) {
        OnHandQty = onHandQty;
    }

    public String getLoadedQty() {
        return LoadedQty;
    }

    public void setLoadedQty(String loadedQty) {
        LoadedQty = loadedQty;
    }

    public String getPickedQty() {
        return PickedQty;
    }

    public void setPickedQty(String pickedQty) {
        PickedQty = pickedQty;
    }

    public String getAllocatedQty() {
        return AllocatedQty;
    }

    public void setAllocatedQty(String allocatedQty) {
        AllocatedQty = allocatedQty;
    }

    public String getOnHoldQty() {
        return OnHoldQty;
    }

    public void setOnHoldQty(String onHoldQty) {
        OnHoldQty = onHoldQty;
    }

    public String getShippedQty() {
        return ShippedQty;
    }

    public void setShippedQty(String shippedQty) {
        ShippedQty = shippedQty;
    }

    public String getShippedQtyLast24Hrs() {
        return ShippedQtyLast24Hrs;
    }

    public void setShippedQtyLast24Hrs(String shippedQtyLast24Hrs) {
        ShippedQtyLast24Hrs = shippedQtyLast24Hrs;
    }

    public String getRegisteredDate() {
        return RegisteredDate;
    }

    public void setRegisteredDate(String registeredDate) {
        RegisteredDate = registeredDate;
    }

    public String getRequirementDate() {
        return RequirementDate;
    }

    public void setRequirementDate(String requirementDate) {
        RequirementDate = requirementDate;
    }

    public String getReceivingDate() {
        return ReceivingDate;
    }

    public void setReceivingDate(String receivingDate) {
        ReceivingDate = receivingDate;
    }

    public String getPackingListDate() {
        return PackingListDate;
    }

    public void setPackingListDate(String packingListDate) {
        PackingListDate = packingListDate;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getRequirementNumber() {
        return RequirementNumber;
    }

    public void setRequirementNumber(String requirementNumber) {
        RequirementNumber = requirementNumber;
    }

    public String getPackingSlipFolio() {
        return PackingSlipFolio;
    }

    public void setPackingSlipFolio(String packingSlipFolio) {
        PackingSlipFolio = packingSlipFolio;
    }

    public String getTrailer() {
        return Trailer;
    }

    public void setTrailer(String trailer) {
        Trailer = trailer;
    }

    public String getTrailerFolio() {
        return TrailerFolio;
    }

    public void setTrailerFolio(String trailerFolio) {
        TrailerFolio = trailerFolio;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public String getQualityStatus() {
        return QualityStatus;
    }

    public void setQualityStatus(String qualityStatus) {
        QualityStatus = qualityStatus;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getActivity() {
        return Activity;
    }

    public void setActivity(String activity) {
        Activity = activity;
    }

    public String getLoadedIn() {
        return LoadedIn;
    }

    public void setLoadedIn(String loadedIn) {
        LoadedIn = loadedIn;
    }

    public String getLoadedOut() {
        return LoadedOut;
    }

    public void setLoadedOut(String loadedOut) {
        LoadedOut = loadedOut;
    }

    public String getEmptyIn() {
        return EmptyIn;
    }

    public void setEmptyIn(String emptyIn) {
        EmptyIn = emptyIn;
    }

    public String getEmptyOut() {
        return EmptyOut;
    }

    public void setEmptyOut(String emptyOut) {
        EmptyOut = emptyOut;
    }

    public String getDock() {
        return Dock;
    }

    public void setDock(String dock) {
        Dock = dock;
    }

    public String getLine() {
        return Line;
    }

    public void setLine(String line) {
        Line = line;
    }

    public String getPalletIn() {
        return PalletIn;
    }

    public void setPalletIn(String palletIn) {
        PalletIn = palletIn;
    }

    public String getPalletOut() {
        return PalletOut;
    }

    public void setPalletOut(String palletOut) {
        PalletOut = palletOut;
    }

    public String getBoxesIn() {
        return BoxesIn;
    }

    public void setBoxesIn(String boxesIn) {
        BoxesIn = boxesIn;
    }

    public String getBoxesOut() {
        return BoxesOut;
    }

    public void setBoxesOut(String boxesOut) {
        BoxesOut = boxesOut;
    }

    public String getPalletStorage() {
        return PalletStorage;
    }

    public void setPalletStorage(String palletStorage) {
        PalletStorage = palletStorage;
    }

    public String getBoxStorage() {
        return BoxStorage;
    }

    public void setBoxStorage(String boxStorage) {
        BoxStorage = boxStorage;
    }

    public String getSqftUsed() {
        return SqftUsed;
    }

    public void setSqftUsed(String sqftUsed) {
        SqftUsed = sqftUsed;
    }

    public String getPiecesStorage() {
        return PiecesStorage;
    }

    public void setPiecesStorage(String piecesStorage) {
        PiecesStorage = piecesStorage;
    }

    public String getSpace() {
        return Space;
    }

    public void setSpace(String space) {
        Space = space;
    }

    public String getCrossDock() {
        return CrossDock;
    }

    public void setCrossDock(String crossDock) {
        CrossDock = crossDock;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(String supplierId) {
        SupplierId = supplierId;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getPackingListFolio() {
        return PackingListFolio;
    }

    public void setPackingListFolio(String packingListFolio) {
        PackingListFolio = packingListFolio;
    }

    public String getSKU() {
        return SKU;
    }

    /**
     * The parameter has the same name as the field SKU, so the assignment needs this.SKU. Without
     * it the parameter would be assigned to itself and the field would stay null. The other
     * setters take lowercase parameters and need no qualifier.
     */
    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getSkusList() {
        return SkusList;
    }

    public void setSkusList(String skusList) {
        SkusList = skusList;
    }

    public String getTrailersLoadedIn() {
        return TrailersLoadedIn;
    }

    public void setTrailersLoadedIn(String trailersLoadedIn) {
        TrailersLoadedIn = trailersLoadedIn;
    }

    public String getTrailersLoadedOut() {
        return TrailersLoadedOut;
    }

    public void setTrailersLoadedOut(String trailersLoadedOut) {
        TrailersLoadedOut = trailersLoadedOut;
    }
}
