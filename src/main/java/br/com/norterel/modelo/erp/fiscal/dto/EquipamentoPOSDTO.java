/*
 * Transfer object for a POS equipment entry that adds a code and two timestamps to the shared
 * id-and-name DTO. Its constructors take the same String arguments in different orders, so a
 * caller must match the exact signature it means.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class EquipamentoPOSDTO extends ModeloDTO {
    private static final long serialVersionUID = -7314067047387167320L;
    private String codigo;
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public EquipamentoPOSDTO() {
        super();
    }

    public EquipamentoPOSDTO(Long id, String nome, String codigo) {
        super();
        this.setId(id);
        this.setNome(nome);
        this.codigo = codigo;
    }

    /**
     * Takes codigo before nome, the reverse of the three-argument constructor, so two swapped
     * String arguments still compile and store the wrong values.
     */
    public EquipamentoPOSDTO(Long id, String codigo, String nome, Calendar inicio, Calendar conclusao) {
        super();
        this.setId(id);
        this.codigo = codigo;
        this.setNome(nome);
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    /**
     * For the name lookup; ativo is not kept.
     */
    public EquipamentoPOSDTO(Long id, String nome, String codigo, Boolean ativo, Calendar inicio, Calendar conclusao) {
        // Passes nome and codigo in swapped positions to match the order the five-argument
        // constructor expects.
        this(id, codigo, nome, inicio, conclusao);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
