package c8;

/**
 * The type of SmartExcelManager's unused callback field.
 */
public interface SmartExcelCallback {
}
