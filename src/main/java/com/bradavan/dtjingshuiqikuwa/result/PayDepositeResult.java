/*
 * Response subclass carrying only a selected flag with its getter and setter.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class PayDepositeResult extends BaseResult {
    
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
