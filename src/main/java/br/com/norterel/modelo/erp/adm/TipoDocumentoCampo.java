/*
 * Entity for one field of a TipoDocumento: a required non-blank name, an optional order number,
 * and an integer value type limited to TipoValorEnum with INTEIRO as the default. It has no
 * repository path of its own in this mapping. It is saved through the parent's cascade and
 * serialized only inside the parent's list. Revisions go to adm_tipodocumentocampo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tipodocumentocampo", schema = "adm", indexes = {
        @Index(name = "tipodocumentocampo_pkey", columnList = "id", unique = true),
        @Index(name = "tipodocumentocampo_tipodocumento_fkey", columnList = "tipodocumentoid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipodocumentocampo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_tipodocumentocampo")
public class TipoDocumentoCampo extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3993939315837778027L;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Nullable, and not the field the parent's @OrderBy uses. The parent sorts by primary key, so
    // ordem affects ordering only where a caller sorts by it.
    @Column
    private Integer ordem;

    // Defaults to INTEIRO's number, so a new field is valid without calling setTipo.
    @NotNull
    @Column(name = "tipo", nullable = false)
    private Integer tipo = TipoValorEnum.INTEIRO.getValue();

    // This side owns the tipodocumentoid foreign key. If it is left null, @NotNull fails
    // validation, and nullable=false blocks the insert even when the parent's list contains this
    // field.
    @NotNull
    @ManyToOne
    @JsonBackReference("tipo-documento-campo")
    @JoinColumn(name = "tipodocumentoid", referencedColumnName = "id", nullable = false)
    private TipoDocumento tipoDocumento;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    // Returns the stored number after converting it to TipoValorEnum and back. INTEIRO's default
    // value comes back unchanged.
    public Integer getTipo() {
        return TipoValorEnum.fromValue(this.tipo).getValue();
    }

    // Accepts only what TipoValorEnum.fromValue accepts, and stores its normalized number.
    public void setTipo(Integer tipo) {
        this.tipo = TipoValorEnum.fromValue(tipo).getValue();
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

}
