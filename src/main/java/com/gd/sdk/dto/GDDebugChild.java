/*
 * Holds one timed debug record as four plain strings: method, instruction text, a time string and
 * its parameters, stored as given with no parsing.
 */
package com.gd.sdk.dto;

public class GDDebugChild {

    private String method;
    private String instructions;
    private String time;
    private String params;
    
    public GDDebugChild() {
        
    }
    
    /**
     * Leaves method and instructions null until their setters run.
     */
    public GDDebugChild(String time, String params) {
        this.time = time;
        this.params = params;
    }
    
    public void setMethod(String method) {
        this.method = method;
    }
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setParams(String params) {
        this.params = params;
    }
    
    public String getInstructions() {
        return instructions;
    }
    public String getMethod() {
        return method;
    }
    public String getParams() {
        return params;
    }
    public String getTime() {
        return time;
    }
    @Override
    public String toString() {
        // The text is labelled GDDebug rather than with the class name, and a null field prints as
        // the word null inside the quotes.
        return "GDDebug{" + "method='" + method + '\'' + ", instructions='"
                + instructions + '\'' + ", time='" + time + '\'' + ", params='"
                + params + '\'' + '}';
    }
    
    
}
