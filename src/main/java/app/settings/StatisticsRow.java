package app.settings;

/** One row of the statistics list: a day (grouped) or a single trip. */
public final class StatisticsRow {
    public final float mileage;
    public final long timeMillis;
    public final float maxSpeed;
    public final String line1;
    public final String line2;
    public final String duration;
    public final String fuelLiters;
    public final String fuelCost;
    public final String rowId;

    public StatisticsRow(float mileage, long timeMillis, float maxSpeed, String line1, String line2,
                         String duration, String fuelLiters, String fuelCost, String rowId) {
        this.mileage = mileage;
        this.timeMillis = timeMillis;
        this.maxSpeed = maxSpeed;
        this.line1 = line1;
        this.line2 = line2;
        this.duration = duration;
        this.fuelLiters = fuelLiters;
        this.fuelCost = fuelCost;
        this.rowId = rowId;
    }
}
