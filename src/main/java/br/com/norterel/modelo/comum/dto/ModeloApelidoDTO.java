package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The type Modelo apelido dto.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ModeloApelidoDTO extends ModeloComCodigoEAtivoDTO {

    /**
     * apelido does not take part in equality, which compares only id and nome. Under NON_EMPTY, a
     * null or empty apelido is left out of JSON.
     */
    private String apelido;

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(String apelido) {
        // Only apelido is set. id, nome, codigo and ativo stay null, and NON_EMPTY drops them from
        // JSON.
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param id      the id
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(Long id, String apelido) {
        super(id);
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param id      the id
     * @param nome    the nome
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(Long id, String nome, String apelido) {
        super(id, nome);
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param nome    the nome
     * @param codigo  the codigo
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(String nome, String codigo, String apelido) {
        // There is no id here. The parent sets nome through its setter, and ativo stays null.
        super(nome, codigo);
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param id      the id
     * @param nome    the nome
     * @param codigo  the codigo
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(Long id, String nome, String codigo, String apelido) {
        // ativo stays null with this constructor.
        super(id, nome, codigo);
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param id      the id
     * @param nome    the nome
     * @param ativo   the ativo
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(Long id, String nome, Boolean ativo, String apelido) {
        // codigo stays null with this constructor.
        super(id, nome, ativo);
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     *
     * @param id      the id
     * @param nome    the nome
     * @param codigo  the codigo
     * @param ativo   the ativo
     * @param apelido the apelido
     */
    public ModeloApelidoDTO(Long id, String nome, String codigo, Boolean ativo, String apelido) {
        super(id, nome, codigo, ativo);
        this.apelido = apelido;
    }

    /**
     * Gets apelido.
     *
     * @return the apelido
     */
    public String getApelido() {
        return apelido;
    }

    /**
     * Sets apelido.
     *
     * @param apelido the apelido
     */
    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    /**
     * Instantiates a new Modelo apelido dto.
     */
    public ModeloApelidoDTO() {
    }
}
