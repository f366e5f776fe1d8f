/*
 * Lists the tracked behavioral actions, each carrying a distinct power-of-two integer code that is
 * sent to the API.
 */
package io.cynoren.android.behavioral;

public enum BehaviralAction {
    DELIVERED(2), VIEW(4), CLICK(8), DOWNLOAD(16), INSTALLED(32), SUBSCRIBE(64);
    Integer value;
    BehaviralAction(Integer value){
        this.value = value;
    }
    public Integer getValue(){
        return this.value;
    }
}
