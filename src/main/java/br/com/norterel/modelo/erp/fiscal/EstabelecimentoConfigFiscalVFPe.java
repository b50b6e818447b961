/*
 * Stores a dated record per Estabelecimento in fiscal.estabelecimentoconfigfiscalvfpe, with an
 * optional codigo, an active flag and a chaveAcesso string. The class declares no constructor, so
 * Java supplies the empty one that JPA uses, and callers fill the fields through setters. Rows are
 * keyed from fiscal.estabelecimentoconfigfiscalvfpe_id_seq one value at a time and audited by
 * Envers into fiscal_estabelecimentoconfigfiscalvfpe. Jackson skips the parent link on output.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Estabelecimento;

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
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimentoconfigfiscalvfpe", schema = "fiscal", indexes = {
    @Index(columnList = "id", unique = true, name = "estabelecimentoconfigfiscalvfpe_pkey")
        ,
    @Index(columnList = "estabelecimentoid", name = "estabelecimentoconfigfiscalvfpe_estabelecimento_fkey")}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.estabelecimentoconfigfiscalvfpe_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_estabelecimentoconfigfiscalvfpe")
public class EstabelecimentoConfigFiscalVFPe extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8352331217458354253L;

    @Column
    private String codigo;

    // The only constructor is the implicit one, which runs this initializer, so every new instance
    // starts as TRUE. The column is declared non-null.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Kept as a plain string; nothing in this class checks its length or content.
    @Column
    private String chaveAcesso;

    // Unlike inicio in the EquipamentoCFe child entities, this one also carries @NotNull. A
    // missing start is therefore declared invalid both for bean validation and in the column
    // mapping.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar inicio;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Jackson leaves this reference out when serializing. The join column is non-null in the
    // mapping, so each row is meant to belong to one Estabelecimento.
    @ManyToOne
    @JsonBackReference(value = "estabelecimento-config-fiscal-vfpe")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private Estabelecimento estabelecimento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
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

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

}
