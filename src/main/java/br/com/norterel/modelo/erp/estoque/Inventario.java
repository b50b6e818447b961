/*
 * Maps an inventory record in the estoque schema as a JPA entity audited by Hibernate Envers,
 * built on EntidadeBaseMovimento, which supplies the id, inclusao, situacao and uuid setters used
 * here. The persisted columns hold the codigo, several timestamps, the enum-coded counting and
 * closing types, an observacao, and id/uuid/codigo/type links to an origin and a destination
 * document, plus a required estabelecimento and an optional deposito. The accessors route the
 * enum-coded values through fromValue(...).getValue(), while both field-filling constructors
 * assign them directly. The operation and attachment fields are transient and exist only in memory
 * or in JSON.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.estoque.enumerador.ContagemEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.TipoEncerramentoEnum;
import br.com.norterel.modelo.erp.estoque.reduzido.InventarioR;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each new id takes exactly one value from estoque.inventario_id_seq because allocationSize is 1.
 * Envers writes revisions to the estoque_inventario audit table, and NON_EMPTY makes Jackson leave
 * null fields and empty collections such as arquivos out of the JSON.
 */
@Entity
@Table(name = "inventario", schema = "estoque", indexes = { @Index(name = "inventario_pkey", columnList = "id", unique = true),
	@Index(name = "inventario_estabelecimento_fkey", columnList = "estabelecimentoid"),
	@Index(name = "inventario_deposito_fkey", columnList = "depositoid"),
	@Index(name = "inventario_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.inventario_id_seq", allocationSize = 1)
@Audited
@AuditTable("estoque_inventario")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Inventario extends EntidadeBaseMovimento {
    // <editor-fold defaultstate="collapsed" desc="Constantes">
    private static final long serialVersionUID = 5782969798622277391L;
    // </editor-fold>

    @Column
    private String codigo;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar contagem;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conciliacao;

    // Holds the integer code of a ContagemEnum constant and starts at SIMPLES. The column is
    // declared not null, yet the full constructor copies its argument without any check.
    @MozaikoFormatterEnum(enumerador = ContagemEnum.class)
    @Column(name = "tipocontagem", nullable = false)
    private Integer tipoContagem = ContagemEnum.SIMPLES.getValue();

    @Column(name = "quantidadecontagem")
    private Integer quantidadeContagem;

    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar encerramento;

    // Starts at the VISUALIZAR_SEM_DIFERENCA code. Because the setter ignores null, this default
    // survives unless the full constructor or the InventarioR constructor passes null in.
    @MozaikoFormatterEnum(enumerador = TipoEncerramentoEnum.class)
    @Column(name = "tipoencerramento")
    private Integer tipoEncerramento = TipoEncerramentoEnum.VISUALIZAR_SEM_DIFERENCA.getValue();

    @Column
    private String observacao;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // Starts at the ENTIDADE_NAO_ENCONTRADA code rather than null, so the getter returns a code
    // even before any origin document is linked.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Same default as the origin type, so the destination type is non-null until a constructor
    // overwrites it with null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Enforced twice: bean validation rejects null before the write, and the join column itself is
    // not nullable.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Optional link, because the join column allows null.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // Transient, so it is neither stored nor audited. It carries a value only while callers set it
    // on this instance.
    @Transient
    private OperacaoRR operacaoPositiva;

    @Transient
    private OperacaoRR operacaoNegativa;

    // Initialized to an empty list so callers can add to it at once, and NON_EMPTY keeps it out of
    // JSON while it is empty.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public Inventario() {
    }

    // Lightweight reference carrying only id and codigo. Every other field keeps its declared
    // default, including the three enum codes.
    public Inventario(Long id, String codigo) {
	super.setId(id);
	this.codigo = codigo;
    }

    // Assigns every argument as is, skipping the enum normalization the setters perform.
    // documentoOrigemUuid, documentoDestinoUuid and both document codigo fields are not
    // parameters, so they stay null.
    public Inventario(String codigo, Calendar contagem, Calendar conciliacao, Integer tipoContagem, Integer quantidadeContagem, Calendar emissao,
	    Calendar encerramento, Integer tipoEncerramento, String observacao, Integer situacao, Long documentoOrigemId, Integer documentoOrigemTipo,
	    Long documentoDestinoId, Integer documentoDestinoTipo, EstabelecimentoR estabelecimento, DepositoR deposito) {
	super();
	// Situacao is stored through the inherited setter, because the field lives in the base class.
	this.setSituacao(situacao);
	this.codigo = codigo;
	this.contagem = contagem;
	this.conciliacao = conciliacao;
	this.tipoContagem = tipoContagem;
	this.quantidadeContagem = quantidadeContagem;
	this.emissao = emissao;
	this.encerramento = encerramento;
	this.tipoEncerramento = tipoEncerramento;
	this.observacao = observacao;
	this.documentoOrigemId = documentoOrigemId;
	this.documentoOrigemTipo = documentoOrigemTipo;
	this.documentoDestinoId = documentoDestinoId;
	this.documentoDestinoTipo = documentoDestinoTipo;
	this.estabelecimento = estabelecimento;
	this.deposito = deposito;
    }

    // Copies a reduced InventarioR into a full entity, with the base fields going through the
    // inherited setters. documentoOrigemCodigo, documentoDestinoCodigo and the transient fields
    // are not copied and keep their defaults. A null argument throws NullPointerException on the
    // first getter call.
    public Inventario(InventarioR inventario) {
        super();
        this.setId(inventario.getId());
        this.setInclusao(inventario.getInclusao());
        this.setSituacao(inventario.getSituacao());
        this.setUuid(inventario.getUuid());

        this.codigo = inventario.getCodigo();
        this.contagem = inventario.getContagem();
        this.conciliacao = inventario.getConciliacao();
        this.tipoContagem = inventario.getTipoContagem();
        this.quantidadeContagem = inventario.getQuantidadeContagem();
        this.emissao = inventario.getEmissao();
        this.encerramento = inventario.getEncerramento();
        this.tipoEncerramento = inventario.getTipoEncerramento();
        this.observacao = inventario.getObservacao();
        this.documentoOrigemId = inventario.getDocumentoOrigemId();
        this.documentoOrigemUuid = inventario.getDocumentoOrigemUuid();
        this.documentoOrigemTipo = inventario.getDocumentoOrigemTipo();
        this.documentoDestinoId = inventario.getDocumentoDestinoId();
        this.documentoDestinoUuid = inventario.getDocumentoDestinoUuid();
        this.documentoDestinoTipo = inventario.getDocumentoDestinoTipo();
        this.estabelecimento = inventario.getEstabelecimento();
        this.deposito = inventario.getDeposito();
    }

    public String getCodigo() {
	return this.codigo;
    }

    public void setCodigo(String codigo) {
	this.codigo = codigo;
    }

    public Calendar getContagem() {
	return this.contagem;
    }

    public void setContagem(Calendar contagem) {
	this.contagem = contagem;
    }

    public Calendar getConciliacao() {
	return this.conciliacao;
    }

    public void setConciliacao(Calendar conciliacao) {
	this.conciliacao = conciliacao;
    }

    // Passes the stored code through ContagemEnum on every read, so the value returned is whatever
    // fromValue maps it to. Unlike the tipoEncerramento getter, no null check comes first.
    public Integer getTipoContagem() {
	return ContagemEnum.fromValue(this.tipoContagem).getValue();
    }

    // Normalizes the incoming code through ContagemEnum before storing it, so only a value that
    // fromValue accepts reaches the field.
    public void setTipoContagem(Integer tipoContagem) {
	this.tipoContagem = ContagemEnum.fromValue(tipoContagem).getValue();
    }

    public Integer getQuantidadeContagem() {
	return this.quantidadeContagem;
    }

    public void setQuantidadeContagem(Integer quantidadeContagem) {
	this.quantidadeContagem = quantidadeContagem;
    }

    public Calendar getEmissao() {
	return this.emissao;
    }

    public void setEmissao(Calendar emissao) {
	this.emissao = emissao;
    }

    public Calendar getEncerramento() {
	return this.encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
	this.encerramento = encerramento;
    }

    // A null stored code returns null instead of being handed to fromValue.
    public Integer getTipoEncerramento() {
	if (Objects.nonNull(this.tipoEncerramento)) {
	    return TipoEncerramentoEnum.fromValue(this.tipoEncerramento).getValue();
	}

	return null;
    }

    // A null argument is ignored and the previous code is kept. For example, after
    // setTipoEncerramento(null) on a new instance, the getter still returns the
    // VISUALIZAR_SEM_DIFERENCA code.
    public void setTipoEncerramento(Integer tipoEncerramento) {
	if (Objects.nonNull(tipoEncerramento)) {
	    this.tipoEncerramento = TipoEncerramentoEnum.fromValue(tipoEncerramento).getValue();
	}
    }

    public String getObservacao() {
	return this.observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    public Long getDocumentoOrigemId() {
	return this.documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
	this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
	return this.documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
	this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemCodigo() {
	return this.documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
	this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // Same pattern as getTipoEncerramento: null passes through, and anything else is mapped by
    // EntidadeEnum.
    public Integer getDocumentoOrigemTipo() {
	if (Objects.nonNull(this.documentoOrigemTipo)) {
	    return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
	}

	return null;
    }

    // Null is ignored, so the field cannot be cleared through this setter once it holds a code.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
	if (Objects.nonNull(documentoOrigemTipo)) {
	    this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
	}
    }

    public Long getDocumentoDestinoId() {
	return this.documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
	this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
	return this.documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
	this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoCodigo() {
	return this.documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
	this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    // Normalizes the stored destination code through EntidadeEnum and returns null only when the
    // field is null.
    public Integer getDocumentoDestinoTipo() {
	if (Objects.nonNull(this.documentoDestinoTipo)) {
	    return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
	}

	return null;
    }

    // Like the origin setter, this ignores null and keeps the current code.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
	if (Objects.nonNull(documentoDestinoTipo)) {
	    this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
	}
    }

    public EstabelecimentoR getEstabelecimento() {
	return this.estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
	this.estabelecimento = estabelecimento;
    }

    public DepositoR getDeposito() {
	return this.deposito;
    }

    public void setDeposito(DepositoR deposito) {
	this.deposito = deposito;
    }

    public OperacaoRR getOperacaoPositiva() {
	return this.operacaoPositiva;
    }

    public void setOperacaoPositiva(OperacaoRR operacaoPositiva) {
	this.operacaoPositiva = operacaoPositiva;
    }

    public OperacaoRR getOperacaoNegativa() {
	return this.operacaoNegativa;
    }

    public void setOperacaoNegativa(OperacaoRR operacaoNegativa) {
	this.operacaoNegativa = operacaoNegativa;
    }

    // Returns the live list, so changes a caller makes to it show up on this entity.
    public List<ModeloDTO> getArquivos() {
	return this.arquivos;
    }

    // Replaces the list reference, and null is stored as given.
    public void setArquivos(List<ModeloDTO> arquivos) {
	this.arquivos = arquivos;
    }
}
