/*
 * Maps each notification action to a fixed integer code from 1 to 6 and looks a constant up by its
 * code.
 */
package io.cynoren.android.notification.model;

public enum ActionsType {

    SUBSCRIBE(1),
    LANDING(2),
    SMS(3),
    INSTALL(4),
    CALLUSSD(5),
    NOACTION(6);

    private final Integer type;

    ActionsType(Integer t) {
        this.type = t;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns null for a code that matches no constant, such as 7, and for a null argument.
     */
    public static ActionsType positionOf(Integer type) {
        for(ActionsType a : ActionsType.values()){
            if(type == a.getType()){
                return a;
            }
        }
        return null;
    }
}
