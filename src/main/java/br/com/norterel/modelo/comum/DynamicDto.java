/*
 * Collects arbitrary named values through a builder into a map that dto() exposes; when a key
 * repeats, its last value wins.
 */
package br.com.norterel.modelo.comum;

import java.util.HashMap;

public class DynamicDto {

    private HashMap<String, Object> propeties;

    /**
     * The DTO keeps the builder's own map, so property calls made after build still change the
     * built DTO.
     */
    private DynamicDto(DynamicDtoBuilder builder) {
	this.propeties = builder.propeties;
    }

    public HashMap<String, Object> dto() {
	return this.propeties;
    }

    public static class DynamicDtoBuilder {

	private HashMap<String, Object> propeties = new HashMap<String, Object>();

	public DynamicDtoBuilder property(String property, Object data) {
	    propeties.put(property, data);
	    return this;
	}

	public DynamicDto build() {
	    return new DynamicDto(this);
	}
    }

    public static DynamicDtoBuilder builder() {
	return new DynamicDtoBuilder();
    }
}
