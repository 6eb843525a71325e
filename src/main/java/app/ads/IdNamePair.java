/*
 * Holds a mutable pairing of an integer id and a name.
 */
package app.ads;

public class IdNamePair {
    public int id;
    public String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
