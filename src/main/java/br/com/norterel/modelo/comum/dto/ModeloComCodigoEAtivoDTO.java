package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The type Modelo com codigo e ativo dto.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ModeloComCodigoEAtivoDTO extends ModeloDTO {

    private static final long serialVersionUID = 8320774826150458399L;
    /**
     * NON_EMPTY omits null fields and empty strings from JSON. An ativo of FALSE is still written;
     * only null is dropped.
     */
    private String codigo;
    private Boolean ativo;

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     */
    public ModeloComCodigoEAtivoDTO() {
    }

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     *
     * @param id the id
     */
    public ModeloComCodigoEAtivoDTO(Long id) {
        // codigo and ativo stay null with this constructor.
        super(id);
    }

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     *
     * @param id   the id
     * @param nome the nome
     */
    public ModeloComCodigoEAtivoDTO(Long id, String nome) {
        super(id, nome);
    }

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     *
     * @param nome   the nome
     * @param codigo the codigo
     */
    public ModeloComCodigoEAtivoDTO(String nome, String codigo){
        super();
        // ModeloDTO has no constructor that takes only nome, so nome is set through the setter and
        // id stays null.
        this.setNome(nome);
        this.codigo = codigo;
    }

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     *
     * @param id     the id
     * @param nome   the nome
     * @param codigo the codigo
     */
    public ModeloComCodigoEAtivoDTO(Long id, String nome, String codigo) {
        // ativo stays null with this constructor.
        super(id, nome);
        this.codigo = codigo;
    }

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     *
     * @param id    the id
     * @param nome  the nome
     * @param ativo the ativo
     */
    public ModeloComCodigoEAtivoDTO(Long id, String nome, Boolean ativo) {
        super(id, nome);
        this.ativo = ativo;
    }

    /**
     * Instantiates a new Modelo com codigo e ativo dto.
     *
     * @param id     the id
     * @param nome   the nome
     * @param codigo the codigo
     * @param ativo  the ativo
     */
    public ModeloComCodigoEAtivoDTO(Long id, String nome, String codigo, Boolean ativo) {
        // The parent only takes id and nome, so ativo and codigo are assigned here.
        super(id, nome);
        this.ativo = ativo;
        this.codigo = codigo;
    }

    /**
     * Gets codigo.
     *
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Sets codigo.
     *
     * @param codigo the codigo
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Gets ativo.
     *
     * @return the ativo
     */
    public Boolean getAtivo() {
        return ativo;
    }

    /**
     * Sets ativo.
     *
     * @param ativo the ativo
     */
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
