/*
 * Holds one fiscal configuration for an Estabelecimento in fiscal.estabelecimentoconfigfiscal: an
 * optional codigo, an active flag, a period, three regime codes and a perfilefd code. The four
 * codes are stored as Integer columns but are tied to enumerations. Their defaults come from named
 * constants, and each of their getters and setters passes the value through the enum's fromValue
 * and then getValue. The full constructor skips that round trip and stores its arguments as given.
 * Envers audits changes into fiscal_estabelecimentoconfigfiscal.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.fiscal.enumerador.CrtEstadualEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.CrtFederalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.CrtMunicipalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PerfilEFDEnum;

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

/**
 * The key index is declared unique. With allocationSize 1, each new row takes exactly one value
 * from fiscal.estabelecimentoconfigfiscal_id_seq.
 */
@Entity
@Table(name = "estabelecimentoconfigfiscal", schema = "fiscal", indexes = {
    @Index(name = "estabelecimentoconfigfiscal_pkey", columnList = "id", unique = true)
        ,
    @Index(name = "estabelecimentoconfigfiscal_estabelecimento_fkey", columnList = "estabelecimentoid")}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.estabelecimentoconfigfiscal_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_estabelecimentoconfigfiscal")
public class EstabelecimentoConfigFiscal extends EntidadeBase<Long> {

    private static final long serialVersionUID = -385737567616487407L;

    @Column
    private String codigo;

    // Instances built with the empty constructor start active. The full constructor replaces this
    // default with whatever it is given.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // The column holds the enum's integer value, not the constant's name. The initial value is
    // LUCROARBITRADO's value, and @MozaikoFormatterEnum names CrtFederalEnum as the enum for this
    // field.
    @NotNull
    @Column(name = "crtfederal", nullable = false)
    @MozaikoFormatterEnum(enumerador = CrtFederalEnum.class)
    private Integer crtFederal = CrtFederalEnum.LUCROARBITRADO.getValue();

    @NotNull
    @Column(name = "crtestadual", nullable = false)
    @MozaikoFormatterEnum(enumerador = CrtEstadualEnum.class)
    private Integer crtEstadual = CrtEstadualEnum.REGIMENORMAL.getValue();

    @NotNull
    @Column(name = "crtmunicipal", nullable = false)
    @MozaikoFormatterEnum(enumerador = CrtMunicipalEnum.class)
    private Integer crtMunicipal = CrtMunicipalEnum.ESTIMATIVA.getValue();

    // Unlike the three regime codes, this column may be null in the mapping, although it still
    // starts at PERFILA's value.
    @Column(name = "perfilefd")
    @MozaikoFormatterEnum(enumerador = PerfilEFDEnum.class)
    private Integer perfilefd = PerfilEFDEnum.PERFILA.getValue();

    // Owning side toward Estabelecimento. The join column is non-null in the mapping, but without
    // @NotNull bean validation does not check it.
    @ManyToOne
    @JsonBackReference(value = "estabelecimento-conf-fiscal")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private Estabelecimento estabelecimento;

    // Field initializers run before this body, so the defaults above are overwritten here. The
    // four codes are assigned directly, without the fromValue round trip the setters use, so each
    // code is stored exactly as passed.
    public EstabelecimentoConfigFiscal(String codigo, Boolean ativo, Calendar inicio, Calendar conclusao, Integer crtFederal, Integer crtEstadual, Integer crtMunicipal, Integer perfilefd, Estabelecimento estabelecimento) {
        this.codigo = codigo;
        this.ativo = ativo;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.crtFederal = crtFederal;
        this.crtEstadual = crtEstadual;
        this.crtMunicipal = crtMunicipal;
        this.perfilefd = perfilefd;
        this.estabelecimento = estabelecimento;
    }

    public EstabelecimentoConfigFiscal() {
    }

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

    // Instead of returning the field directly, this resolves it through CrtFederalEnum.fromValue
    // and returns that constant's getValue. The caller therefore sees the code of whichever
    // constant fromValue selects.
    public Integer getCrtFederal() {
        return CrtFederalEnum.fromValue(crtFederal).getValue();
    }

    // Stores the value produced by getValue of the constant that fromValue selects for the input,
    // rather than the raw argument.
    public void setCrtFederal(Integer crtFederal) {
        this.crtFederal = CrtFederalEnum.fromValue(crtFederal).getValue();
    }

    // Same round trip as the federal code, through CrtEstadualEnum, on both read and write.
    public Integer getCrtEstadual() {
        return CrtEstadualEnum.fromValue(crtEstadual).getValue();
    }

    public void setCrtEstadual(Integer crtEstadual) {
        this.crtEstadual = CrtEstadualEnum.fromValue(crtEstadual).getValue();
    }

    // Same round trip again, through CrtMunicipalEnum.
    public Integer getCrtMunicipal() {
        return CrtMunicipalEnum.fromValue(crtMunicipal).getValue();
    }

    public void setCrtMunicipal(Integer crtMunicipal) {
        this.crtMunicipal = CrtMunicipalEnum.fromValue(crtMunicipal).getValue();
    }

    // Round trip through PerfilEFDEnum. Because this column allows null, a null field can reach
    // fromValue here, and the result then depends on that method.
    public Integer getPerfilefd() {
        return PerfilEFDEnum.fromValue(perfilefd).getValue();
    }

    public void setPerfilefd(Integer perfilefd) {
        this.perfilefd = PerfilEFDEnum.fromValue(perfilefd).getValue();
    }

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

}
