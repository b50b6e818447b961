package br.com.norterel.modelo.comum.dto;

/**
 * The type Entidade pr dto.
 */
public class EntidadePRDTO extends ModeloDTO {

    private static final long serialVersionUID = -7255255410257660148L;
    /**
     * codigo is not part of the equals/hashCode inherited from ModeloDTO. Two instances with equal
     * id and nome are equal even when their codigo values differ.
     */
    private String codigo;

    /**
     * Instantiates a new Entidade pr dto.
     */
    public EntidadePRDTO() {
    }

    /**
     * Instantiates a new Entidade pr dto.
     *
     * @param codigo the codigo
     */
    public EntidadePRDTO(String codigo) {
        // id and nome stay null with this constructor.
        this.codigo = codigo;
    }

    /**
     * Instantiates a new Entidade pr dto.
     *
     * @param id     the id
     * @param codigo the codigo
     */
    public EntidadePRDTO(Long id, String codigo) {
        super(id);
        this.codigo = codigo;
    }

    /**
     * Instantiates a new Entidade pr dto.
     *
     * @param id     the id
     * @param nome   the nome
     * @param codigo the codigo
     */
    public EntidadePRDTO(Long id, String nome, String codigo) {
        super(id, nome);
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
}
