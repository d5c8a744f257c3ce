/*
 * Holds one name and value pair, fixed at construction; both fields are final and only read
 * through the getters.
 */
package app.api;

/** One query parameter of a backend request. */
public class PlaceQuery {

    private final String name;
    private final String value;

    public PlaceQuery(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
