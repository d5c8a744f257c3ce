/*
 * Declares no members of its own beyond what BaseRecord provides.
 */
package app.model;

import app.record.BaseRecord;

public class PlaceRecord extends BaseRecord {
}
