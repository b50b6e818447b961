package br.com.norterel.modelo.comum.dto;

/**
 * The type Modelo com uuid dto.
 */
public class ModeloComUuidDTO extends ModeloDTO {

    private static final long serialVersionUID = -3842168948279761213L;
    /**
     * uuid is not part of equality. Two instances with the same id and nome compare equal even
     * when their uuids differ.
     */
    private String uuid;

    /**
     * Instantiates a new Modelo com uuid dto.
     */
    public ModeloComUuidDTO() {
    }

    /**
     * Instantiates a new Modelo com uuid dto.
     *
     * @param id   the id
     * @param uuid the uuid
     */
    public ModeloComUuidDTO(Long id, String uuid) {
        // nome stays null with this constructor.
        super(id);
        this.uuid = uuid;
    }

    /**
     * Instantiates a new Modelo com uuid dto.
     *
     * @param id   the id
     * @param nome the nome
     * @param uuid the uuid
     */
    public ModeloComUuidDTO(Long id, String nome, String uuid) {
        super(id, nome);
        this.uuid = uuid;
    }

    /**
     * Gets uuid.
     *
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets uuid.
     *
     * @param uuid the uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
