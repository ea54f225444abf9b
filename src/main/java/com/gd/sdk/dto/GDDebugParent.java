/*
 * Describes one method entry for debug output: its name, instruction text, whether it is required,
 * and its children held as a single string; nothing in this class links it to GDDebugChild
 * objects.
 */
package com.gd.sdk.dto;

public class GDDebugParent {

    private String method;
    private String instructions;
    private boolean isRequire;
    private String debugChildren;
    
    public GDDebugParent() {
        
    }
    
    public GDDebugParent(String method, String instructions, boolean isRequire,
            String debugChildren) {
        this.method = method;
        this.instructions = instructions;
        this.isRequire = isRequire;
        this.debugChildren = debugChildren;
    }
    
    public void setMethod(String method) {
        this.method = method;
    }
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
    public void setDebugChildren(String debugChildren) {
        this.debugChildren = debugChildren;
    }
    /**
     * The setter and getter for isRequire drop the is prefix, in the JavaBean form for booleans;
     * the flag is false until set. There is no toString override, so printing it shows only the
     * default Object form.
     */
    public void setRequire(boolean isRequire) {
        this.isRequire = isRequire;
    }
    
    public String getDebugChildren() {
        return debugChildren;
    }
    public String getInstructions() {
        return instructions;
    }
    public String getMethod() {
        return method;
    }
    public boolean isRequire() {
        return isRequire;
    }
}
