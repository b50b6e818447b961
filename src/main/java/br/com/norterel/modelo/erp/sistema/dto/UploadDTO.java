/*
 * Holds one uuid string naming an upload; it can be built empty and filled through the setter, or
 * given the uuid at construction.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import java.io.Serializable;

/**
 * Upload identified only by its uuid, inside UploadConteudoDTO.
 */
public class UploadDTO implements Serializable {

    private static final long serialVersionUID = -6519386230413712207L;

    /**
     * Stays null when the no-arg constructor is used and setUuid is never called.
     */
    private String uuid;

    public UploadDTO() {
    }

    public UploadDTO(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
