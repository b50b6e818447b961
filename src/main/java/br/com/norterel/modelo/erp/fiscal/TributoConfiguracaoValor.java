/*
 * Maps one value of a TributoConfiguracao in the fiscal schema, audited by Envers, pairing a
 * number with a TributoTributoAtributoR entry and a value-kind code. The row owns both foreign
 * keys, to its configuration and to the attribute entry, and both are required. The value-kind
 * code goes through TipoValorEnum on every read and write.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoTributoAtributoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "tributoconfiguracaovalor",
        indexes = {@Index(name = "tributoconfiguracaovalor_pkey", columnList = "id", unique = true),
                @Index(name = "tributoconfiguracaovalor_tributoconfiguracao_fkey", columnList = "tributoconfiguracaoid"),
                @Index(name = "tributoconfiguracaovalor_ttributo_fkey", columnList = "tributotributoatributoid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributoconfiguracaovalor_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_tributoconfiguracaovalor")
public class TributoConfiguracaoValor extends EntidadeBaseComInicioEConclusao{

    private static final long serialVersionUID = -2862957311734674375L;

    // Nullable, so a value row can exist without a number.
    @Column(name = "valor", precision = 2)
    private Double valor;

    @NotNull
    @Column(name = "tipovalor", nullable = false)
    private Integer tipoValor = TipoValorEnum.INTEIRO.getValue();

    // Jackson omits this field when writing JSON and sets it from the parent's
    // tributoConfiguracaoValores when reading. Rows built in code must set it themselves, because
    // the join column is non-null.
    @JsonBackReference("tributo-config")
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributoconfiguracaoid", referencedColumnName = "id", nullable = false)
    private TributoConfiguracao tributoConfiguracao;

    // With no cascade, the referenced TributoTributoAtributoR must already be persisted when this
    // row is saved.
    @NotNull
    @OneToOne
    @JoinColumn(name = "tributotributoatributoid", referencedColumnName = "id", nullable = false)
    private TributoTributoAtributoR tributoTributoAtributo;

    public TributoConfiguracaoValor() {
    }

    //GETTERS AND SETTERS

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Integer getTipoValor() {
        // Returns the code that fromValue maps the stored number to, rather than the raw field.
        return TipoValorEnum.fromValue(tipoValor).getValue();
    }

    public void setTipoValor(Integer tipoValor) {
        // Stores the code after the same enum round trip, so a write through this setter stores a
        // value returned by TipoValorEnum.getValue().
        this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
    }

    public TributoConfiguracao getTributoConfiguracao() {
        return tributoConfiguracao;
    }

    public void setTributoConfiguracao(TributoConfiguracao tributoConfiguracao) {
        this.tributoConfiguracao = tributoConfiguracao;
    }

    public TributoTributoAtributoR getTributoTributoAtributo() {
        return tributoTributoAtributo;
    }

    public void setTributoTributoAtributo(TributoTributoAtributoR tributoTributoAtributo) {
        this.tributoTributoAtributo = tributoTributoAtributo;
    }
}
