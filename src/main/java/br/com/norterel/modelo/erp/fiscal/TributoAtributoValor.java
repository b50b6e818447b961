/*
 * Maps one value row of a TributoAtributo in the fiscal schema, audited by Envers. The code is
 * kept as text in its column but must parse as an int: the setter rejects anything else with a
 * ValidacaoException, and the getter returns it as an Integer. The row owns the foreign key to its
 * attribute, so the link is set on this side and not through the parent's list.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "tributoatributovalor",
        indexes = {@Index(name = "tributoatributovalor_pkey", columnList = "id", unique = true),
                @Index(name = "tributoatributovalor_tributoatributo_fkey", columnList = "tributoatributoid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributoatributovalor_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_tributoatributovalor")
public class TributoAtributoValor extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7222723189182101144L;

    @Column(name = "codigo")
    private String codigo;

    @NotBlank
    @Column(name = "nome", nullable = false)
    private String nome;

    @MozaikoData
    @Column(name = "inicio", nullable = false)
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Column(name = "conclusao")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Holds the non-null tributoatributoid column that the parent's mappedBy collection reads.
    // Jackson skips this field when writing JSON and fills it in from the parent's list when
    // reading, which avoids a parent-child-parent loop.
    @JsonBackReference("tributo-atributo-valor")
    @ManyToOne
    @JoinColumn(name = "tributoatributoid", referencedColumnName = "id", nullable = false)
    private TributoAtributo tributoAtributo;


    public TributoAtributoValor() {

    }

    //GETTERS AND SETTERS

    public Integer getCodigo() {
        // Converts on read, so a stored "042" reaches the caller as 42, and null passes through as
        // null.
        return codigo == null ? null : Integer.valueOf(codigo);
    }

    public void setCodigo(String codigo) {
        try {
            // This only checks that the text parses; the original string is stored, so "042" stays
            // "042" in the column. A null argument also makes parseInt throw
            // NumberFormatException, so null is rejected with the same message, as is " 7" with
            // its leading space.
            Integer.parseInt(codigo);
        } catch (NumberFormatException num) {
            throw new ValidacaoException("Código deve ser númerico!");
        }

        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public TributoAtributo getTributoAtributo() {
        return tributoAtributo;
    }

    public void setTributoAtributo(TributoAtributo tributoAtributo) {
        this.tributoAtributo = tributoAtributo;
    }
}
