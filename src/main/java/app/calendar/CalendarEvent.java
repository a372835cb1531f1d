/*
 * An immutable holder: the constructor stores each field once, and each getter returns it
 * unchanged.
 */
package app.calendar;

/**
 * One event for CalendarHelper.insertEvent. A reminder of -2 adds no reminder row; a null rrule
 * leaves the event non-recurring.
 */
public class CalendarEvent {
  private final String title;
  private final String description;
  private final String location;
  /**
   * Stored as passed; nothing checks that end comes after start or that any value is in range.
   */
  private final long startMillis;
  private final long endMillis;
  private final int reminderMinutes;
  private final String rrule;

  public CalendarEvent(String title, String description, String location, long startMillis,
      long endMillis, int reminderMinutes, String rrule) {
    this.title = title;
    this.description = description;
    this.location = location;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
    this.reminderMinutes = reminderMinutes;
    this.rrule = rrule;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getLocation() {
    return location;
  }

  public long getStartMillis() {
    return startMillis;
  }

  public long getEndMillis() {
    return endMillis;
  }

  public int getReminderMinutes() {
    return reminderMinutes;
  }

  public String getRrule() {
    return rrule;
  }
}
