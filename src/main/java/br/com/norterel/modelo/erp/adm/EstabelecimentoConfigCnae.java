/*
 * Maps one CNAE assigned to an establishment configuration to the adm.estabelecimentoconfig_cnae
 * table, with its own validity window and an integer classification code. Each row must reference
 * both a configuration and a CNAE. It is the owning side of the configuration's cnaes collection,
 * so the foreign key is written from the estabelecimentoConfig field. The tipo getter and setter
 * pass values through EstabelecimentoConfigCnaeEnum, which ties the stored integer to a constant
 * of that enum. Envers audits its revisions into adm_estabelecimentoconfig_cnae.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.enumerador.EstabelecimentoConfigCnaeEnum;
import br.com.norterel.modelo.erp.uniao.reduzido.CnaeR;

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

/***
 * Classe delegada para reunir os CNAEs vinculados a configuração do estabelecimento.
 */
@Entity
@Audited
@AuditTable(value = "adm_estabelecimentoconfig_cnae")
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimentoconfig_cnae_id_seq", schema = "adm", allocationSize = 1)
@Table(name = "estabelecimentoconfig_cnae", schema = "adm", indexes = {
        @Index(name = "estabelecimentoconfig_cnae_pkey", columnList = "id"),
        @Index(name = "estabelecimentoconfig_cnae_cnaei_fkey", columnList = "cnaeid"),
        @Index(name = "estabelecimentoconfig_cnae_estabelecimentoconfig_fkey", columnList = "estabelecimentoconfigid")
})
public class EstabelecimentoConfigCnae extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4402375379959145988L;

    @Column
    private String codigo;

    // Integer code of an EstabelecimentoConfigCnaeEnum constant, starting as the PRIMARIO value.
    // The MozaikoFormatterEnum annotation names that enum as its formatter.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = EstabelecimentoConfigCnaeEnum.class)
    private Integer tipo = EstabelecimentoConfigCnaeEnum.PRIMARIO.getValue();

    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Owning side of EstabelecimentoConfig.cnaes; the column is not null. JSON output leaves it
    // out, so serializing the parent with its children does not recurse.
    @ManyToOne
    @JsonBackReference(value = "estabelecimentoconfig-cnae")
    @JoinColumn(name = "estabelecimentoconfigid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoConfig estabelecimentoConfig;

    // Required link to a CNAE record; many configuration entries may point to the same CNAE.
    @ManyToOne
    @JoinColumn(name = "cnaeid", referencedColumnName = "id", nullable = false)
    private CnaeR cnae;


    public EstabelecimentoConfigCnae() {
    }

    // Unlike setTipo, this constructor stores tipo exactly as given, without passing it through
    // the enum.
    public EstabelecimentoConfigCnae(String codigo, EstabelecimentoConfig estabelecimentoConfig, CnaeR cnae,
                                     Calendar inicio, Calendar conclusao, Integer tipo) {
        this.codigo = codigo;
        this.estabelecimentoConfig = estabelecimentoConfig;
        this.cnae = cnae;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.tipo = tipo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    // Resolves the stored integer to its enum constant with fromValue and returns that constant's
    // value. For example, the default PRIMARIO code comes back as the same number.
    public Integer getTipo() {
        return EstabelecimentoConfigCnaeEnum.fromValue(this.tipo).getValue();
    }

    // Normalizes the incoming code the same way before storing it, so the field only ever receives
    // the value of a constant returned by fromValue.
    public void setTipo(Integer tipo) {
        this.tipo = EstabelecimentoConfigCnaeEnum.fromValue(tipo).getValue();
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

    public EstabelecimentoConfig getEstabelecimentoConfig() {
        return estabelecimentoConfig;
    }

    public void setEstabelecimentoConfig(EstabelecimentoConfig estabelecimentoConfig) {
        this.estabelecimentoConfig = estabelecimentoConfig;
    }

    public CnaeR getCnae() {
        return cnae;
    }

    public void setCnae(CnaeR cnae) {
        this.cnae = cnae;
    }
}
