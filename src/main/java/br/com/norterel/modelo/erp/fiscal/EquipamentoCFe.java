/*
 * Maps one row of fiscal.equipamentocfe: identifying text fields, flags, and several settings
 * stored as integer codes of fiscal enums, plus five child collections of per-device configuration
 * rows. Each child collection is owned by the child's equipamentoCFe reference and cascades every
 * JPA operation from this parent. Each collection is loaded eagerly with one subselect query, and
 * Jackson serializes it as the managed side, so the children's back references are skipped. Envers
 * audits changes into fiscal_equipamentocfe, and ids are drawn one at a time from
 * fiscal.equipamentocfe_id_seq.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.enumerador.AmbienteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.InterfaceRedeTipoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RedeLanEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RegEspTribISSQNEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "equipamentocfe", schema = "fiscal",
        indexes = {
            @Index(
                    name = "equipamentocfe_pkey",
                    columnList = "id",
                    unique = true
            ),
            @Index(
                    name = "equipamentocfe_entidadesequencia_fkey",
                    columnList = "entidadesequenciaid"
            )
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentocfe_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_equipamentocfe")
public class EquipamentoCFe extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -6125564915203609877L;

    @Column
    private String codigo;

    // Bean validation rejects null, empty or whitespace-only names. The column has no non-null
    // constraint, so this check is the only place the rule is enforced.
    @NotBlank
    @Column
    private String nome;

    @Column(name = "numerocaixa")
    private String numeroCaixa;

    @Column(name = "versaosb")
    private String versaoSB;

    // Stored in column indiceRateioissqn. The all-args constructor fills this field from its
    // parameter indicerateioISSQN.
    @Column(name = "indiceRateioissqn")
    private Boolean indiceRateioISSQN;

    @Column
    private String cnpjsh;

    @Column
    private String assinatura;

    @Column(name = "numeroserie")
    private String numeroSerie;

    @Column
    private Boolean utf8;

    @Column(name = "caminholog")
    private String caminhoLog;

    @Column
    private String observacao;

    @Column(name = "ativacaocodigo")
    private String ativacaoCodigo;

    // Holds the integer code of an AmbienteEnum constant, and the formatter annotation names that
    // enum for rendering. The default is the code of PRODUCAO, so an instance built with the
    // no-arg constructor already passes @NotNull here.
    @NotNull
    @Column(name = "ambiente", nullable = false)
    @MozaikoFormatterEnum(enumerador = AmbienteEnum.class)
    private Integer ambiente = AmbienteEnum.PRODUCAO.getValue();

    // Unlike the enum-coded fields around it, tipo has no default. It must be set before
    // validation or insert, because both @NotNull and the non-null column reject null.
    @NotNull
    @Column(name = "tipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = TipoEnum.class)
    private Integer tipo;

    // Defaults to the code of RegEspTribISSQNEnum.NENHUM, so it is filled unless a caller
    // overwrites it, for example with null through the all-args constructor.
    @NotNull
    @Column(name = "regesptribissqn", nullable = false)
    @MozaikoFormatterEnum(enumerador = RegEspTribISSQNEnum.class)
    private Integer regEspTribISSQN = RegEspTribISSQNEnum.NENHUM.getValue();

    // Defaults to the ETHERNET code. The Wi-Fi settings kept in
    // equipamentoCFeInterfaceRedeWiFiConfigs are stored whatever this value holds, because nothing
    // here links the two.
    @NotNull
    @Column(name = "interfaceredetipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = InterfaceRedeTipoEnum.class)
    private Integer interfaceRedeTipo = InterfaceRedeTipoEnum.ETHERNET.getValue();

    // Defaults to the DHCP code. The IP-fixo and PPPoE child collections are stored independently
    // of this value.
    @NotNull
    @Column(name = "redelantipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = RedeLanEnum.class)
    private Integer redeLanTipo = RedeLanEnum.DHCP.getValue();

    // A plain nullable integer: nothing here sets a default, checks a range or fixes a unit.
    @Column
    private Integer timeout;

    // @Valid runs bean validation on each child when this entity is validated. Cascade ALL carries
    // persist, merge and remove to the children. Because of mappedBy, only the child's
    // equipamentoCFe field writes the foreign key, so a child added to this list without pointing
    // back to this instance is stored unlinked or fails its own non-null join. The list starts
    // empty, so callers can add children to a new instance directly.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "equipamentocfe-me")
    @OneToMany(mappedBy = "equipamentoCFe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EquipamentoCFeMFe> equipamentoCFeMFes = new ArrayList<>();

    // The reference name matches the JsonBackReference on
    // EquipamentoCFeInterfaceRedeWiFiConfig.equipamentoCFe, which is how Jackson pairs the two
    // sides.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "equipamentocfe-interface-rede-wifi-config")
    @OneToMany(mappedBy = "equipamentoCFe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EquipamentoCFeInterfaceRedeWiFiConfig> equipamentoCFeInterfaceRedeWiFiConfigs = new ArrayList<>();

    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "equipamentocfe-rede-lan-ipfixo-config")
    @OneToMany(mappedBy = "equipamentoCFe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EquipamentoCFeRedeLANIPFixoConfig> equipamentoCFeRedeLANIPFixoConfigs = new ArrayList<>();

    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "equipamentocfe-rede-lan-pppoe-config")
    @OneToMany(mappedBy = "equipamentoCFe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EquipamentoCFeRedeLANPPPoEConfig> equipamentoCFeRedeLANPPPoEConfigs = new ArrayList<>();

    // All five collections are EAGER with SUBSELECT, so loading devices runs one extra query per
    // collection, covering every device the first query returned, rather than one query per
    // device.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "equipamentocfe-sat")
    @OneToMany(mappedBy = "equipamentoCFe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EquipamentoCFeSAT> equipamentoCFeSATs = new ArrayList<>();

    // Required both by bean validation and by the non-null column, while conclusao below accepts
    // null.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    public EquipamentoCFe() {
    }

    // Assigns every argument directly and overrides the field defaults. Passing null for ambiente,
    // regEspTribISSQN, interfaceRedeTipo or redeLanTipo leaves a @NotNull field null, and a null
    // list replaces the empty list, so that collection becomes null. caminhoLog, observacao,
    // ativacaoCodigo and timeout are not parameters and stay null. Children in the passed lists
    // still need their equipamentoCFe set to the new instance afterwards, because that side writes
    // the link.
    public EquipamentoCFe(String codigo, String nome, String numeroCaixa, String versaoSB, Boolean indicerateioISSQN, String cnpjsh, String assinatura, String numeroSerie, Boolean utf8, Integer ambiente, Integer tipo, Integer regEspTribISSQN, Integer interfaceRedeTipo, Integer redeLanTipo, List<EquipamentoCFeMFe> equipamentoCFeMFes, List<EquipamentoCFeInterfaceRedeWiFiConfig> equipamentoCFeInterfaceRedeWiFiConfigs, List<EquipamentoCFeRedeLANIPFixoConfig> equipamentoCFeRedeLANIPFixoConfigs, List<EquipamentoCFeRedeLANPPPoEConfig> equipamentoCFeRedeLANPPPoEConfigs, List<EquipamentoCFeSAT> equipamentoCFeSATs, Calendar inicio, Calendar conclusao) {
        this.codigo = codigo;
        this.nome = nome;
        this.numeroCaixa = numeroCaixa;
        this.versaoSB = versaoSB;
        this.indiceRateioISSQN = indicerateioISSQN;
        this.cnpjsh = cnpjsh;
        this.assinatura = assinatura;
        this.numeroSerie = numeroSerie;
        this.utf8 = utf8;
        this.ambiente = ambiente;
        this.tipo = tipo;
        this.regEspTribISSQN = regEspTribISSQN;
        this.interfaceRedeTipo = interfaceRedeTipo;
        this.redeLanTipo = redeLanTipo;
        this.equipamentoCFeMFes = equipamentoCFeMFes;
        this.equipamentoCFeInterfaceRedeWiFiConfigs = equipamentoCFeInterfaceRedeWiFiConfigs;
        this.equipamentoCFeRedeLANIPFixoConfigs = equipamentoCFeRedeLANIPFixoConfigs;
        this.equipamentoCFeRedeLANPPPoEConfigs = equipamentoCFeRedeLANPPPoEConfigs;
        this.equipamentoCFeSATs = equipamentoCFeSATs;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNumeroCaixa() {
        return numeroCaixa;
    }

    public void setNumeroCaixa(String numeroCaixa) {
        this.numeroCaixa = numeroCaixa;
    }

    public String getVersaoSB() {
        return versaoSB;
    }

    public void setVersaoSB(String versaoSB) {
        this.versaoSB = versaoSB;
    }

    public Boolean getIndiceRateioISSQN() {
        return indiceRateioISSQN;
    }

    public void setIndiceRateioISSQN(Boolean indiceRateioISSQN) {
        this.indiceRateioISSQN = indiceRateioISSQN;
    }

    public String getCnpjsh() {
        return cnpjsh;
    }

    public void setCnpjsh(String cnpjsh) {
        this.cnpjsh = cnpjsh;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public Boolean getUtf8() {
        return utf8;
    }

    public void setUtf8(Boolean utf8) {
        this.utf8 = utf8;
    }

    public Integer getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(Integer ambiente) {
        this.ambiente = ambiente;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getRegEspTribISSQN() {
        return regEspTribISSQN;
    }

    public void setRegEspTribISSQN(Integer regEspTribISSQN) {
        this.regEspTribISSQN = regEspTribISSQN;
    }

    public Integer getInterfaceRedeTipo() {
        return interfaceRedeTipo;
    }

    public void setInterfaceRedeTipo(Integer interfaceRedeTipo) {
        this.interfaceRedeTipo = interfaceRedeTipo;
    }

    public Integer getRedeLanTipo() {
        return redeLanTipo;
    }

    public void setRedeLanTipo(Integer redeLanTipo) {
        this.redeLanTipo = redeLanTipo;
    }

    // Returns the field itself, so adding to or removing from the returned list changes this
    // entity's collection directly.
    public List<EquipamentoCFeMFe> getEquipamentoCFeMFes() {
        return equipamentoCFeMFes;
    }

    // Replaces the whole list reference. The cascade then applies to whatever list the field holds
    // at flush time.
    public void setEquipamentoCFeMFes(List<EquipamentoCFeMFe> equipamentoCFeMFes) {
        this.equipamentoCFeMFes = equipamentoCFeMFes;
    }

    public List<EquipamentoCFeInterfaceRedeWiFiConfig> getEquipamentoCFeInterfaceRedeWiFiConfigs() {
        return equipamentoCFeInterfaceRedeWiFiConfigs;
    }

    public void setEquipamentoCFeInterfaceRedeWiFiConfigs(List<EquipamentoCFeInterfaceRedeWiFiConfig> equipamentoCFeInterfaceRedeWiFiConfigs) {
        this.equipamentoCFeInterfaceRedeWiFiConfigs = equipamentoCFeInterfaceRedeWiFiConfigs;
    }

    public List<EquipamentoCFeRedeLANIPFixoConfig> getEquipamentoCFeRedeLANIPFixoConfigs() {
        return equipamentoCFeRedeLANIPFixoConfigs;
    }

    public void setEquipamentoCFeRedeLANIPFixoConfigs(List<EquipamentoCFeRedeLANIPFixoConfig> equipamentoCFeRedeLANIPFixoConfigs) {
        this.equipamentoCFeRedeLANIPFixoConfigs = equipamentoCFeRedeLANIPFixoConfigs;
    }

    public List<EquipamentoCFeRedeLANPPPoEConfig> getEquipamentoCFeRedeLANPPPoEConfigs() {
        return equipamentoCFeRedeLANPPPoEConfigs;
    }

    public void setEquipamentoCFeRedeLANPPPoEConfigs(List<EquipamentoCFeRedeLANPPPoEConfig> equipamentoCFeRedeLANPPPoEConfigs) {
        this.equipamentoCFeRedeLANPPPoEConfigs = equipamentoCFeRedeLANPPPoEConfigs;
    }

    public List<EquipamentoCFeSAT> getEquipamentoCFeSATs() {
        return equipamentoCFeSATs;
    }

    public void setEquipamentoCFeSATs(List<EquipamentoCFeSAT> equipamentoCFeSATs) {
        this.equipamentoCFeSATs = equipamentoCFeSATs;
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

    public String getCaminhoLog() {
        return caminhoLog;
    }

    public void setCaminhoLog(String caminhoLog) {
        this.caminhoLog = caminhoLog;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getAtivacaoCodigo() {
        return ativacaoCodigo;
    }

    public void setAtivacaoCodigo(String ativacaoCodigo) {
        this.ativacaoCodigo = ativacaoCodigo;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

}
