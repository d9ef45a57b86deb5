/*
 * Three environments, each carrying a mutable int type (LOCAL 2, COLLAUDO 1, PROD 0); because enum
 * constants are singletons, setType changes that value app-wide.
 */
package it.obtaria.galnemex.api;

public enum StarQ8Environment {

    LOCAL(2),
    COLLAUDO(1),
    PROD(0);

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    private int type;

    private StarQ8Environment(int type) {
        this.type = type;
    }
}
