/*
 * Maps one counting pass of an inventory as an audited JPA entity in the estoque schema, built on
 * EntidadeBaseSituacaoMovimento. Each pass points to one Inventario through a required lazy
 * many-to-one link and records the UsuarioR who made it, a required sequencia, an optional
 * EntidadeSequenciaR, and an emissao timestamp filled at construction. It also carries the same
 * origin and destination document link fields, with the same enum handling, as Inventario. Its
 * counted items are reached through an inverse one-to-many list, so the item side's reference
 * decides what is stored.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come one at a time from estoque.inventariocontagem_id_seq. Revisions go to
 * estoque_inventariocontagem, and null or empty values are left out of JSON.
 */
@Entity
@Table(name = "inventariocontagem", schema = "estoque", indexes = { @Index(name = "inventariocontagem_pkey", columnList = "id", unique = true),
	@Index(name = "inventariocontagem_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
	@Index(name = "inventariocontagem_usuario_fkey", columnList = "usuarioid") })
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.inventariocontagem_id_seq", allocationSize = 1)
@Audited
@AuditTable("estoque_inventariocontagem")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class InventarioContagem extends EntidadeBaseSituacaoMovimento {
    // <editor-fold defaultstate="collapsed" desc="Constantes">
    private static final long serialVersionUID = -1998301782006099117L;
    // </editor-fold>

    @Column
    private String codigo;

    // Optional reference, since no constraint forbids a null join column.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
    private EntidadeSequenciaR entidadeSequencia;

    // Has no default, so a caller must set it before persisting or validation and the not-null
    // column reject the row.
    @NotNull
    @Column(nullable = false)
    private Integer sequencia;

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

    // Starts at the ENTIDADE_NAO_ENCONTRADA code, as the destination type below does.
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

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Filled from DataHoraUtilitario.dataUTC() whenever an instance is constructed. When JPA loads
    // a row, the stored column value replaces it.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao = DataHoraUtilitario.dataUTC();

    // Many passes can share one Inventario. The link is loaded lazily, and the inventarioid column
    // is required.
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "inventarioid", referencedColumnName = "id", nullable = false)
    private Inventario inventario;

    // Required, and loaded lazily like the inventory link.
    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    // Inverse side owned by InventarioContagemItem.inventarioContagem. An empty @OrderBy sorts by
    // the items' primary key, and @JsonIgnore keeps the items out of JSON.
    @OrderBy
    @JsonIgnore
    @OneToMany(mappedBy = "inventarioContagem")
    private List<InventarioContagemItem> inventarioContagemItens = new ArrayList<>();

    // Transient, so it is kept only in memory and JSON and is never stored or audited.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public InventarioContagem() {
    }

    // Sets only the id. Emissao still gets its constructed default, and the document types get
    // their ENTIDADE_NAO_ENCONTRADA codes.
    public InventarioContagem(Long id) {
        super.setId(id);
    }

    public String getCodigo() {
	return this.codigo;
    }

    public void setCodigo(String codigo) {
	this.codigo = codigo;
    }

    public Integer getSequencia() {
	return this.sequencia;
    }

    public void setSequencia(Integer sequencia) {
	this.sequencia = sequencia;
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

    public String getDocumentoOrigemCodigo() {
	return this.documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
	this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // Returns null for a null field and otherwise the code mapped by EntidadeEnum.
    public Integer getDocumentoOrigemTipo() {
	if (Objects.nonNull(this.documentoOrigemTipo)) {
	    return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
	}

	return null;
    }

    // Null arguments are ignored, and other codes are normalized through EntidadeEnum before being
    // stored.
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

    public String getDocumentoDestinoCodigo() {
	return this.documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
	this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    public Integer getDocumentoDestinoTipo() {
	if (Objects.nonNull(this.documentoDestinoTipo)) {
	    return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
	}

	return null;
    }

    // Same null-ignoring normalization as the origin type setter.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
	if (Objects.nonNull(documentoDestinoTipo)) {
	    this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
	}
    }

    public UsuarioR getUsuario() {
	return this.usuario;
    }

    public void setUsuario(UsuarioR usuario) {
	this.usuario = usuario;
    }

    public String getDocumentoDestinoUuid() {
	return this.documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
	this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoOrigemUuid() {
	return this.documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
	this.documentoOrigemUuid = documentoOrigemUuid;
    }

	// Returns the live list. Because this is the inverse side, adding to it does not by itself
	// link an item in the database.
	public List<InventarioContagemItem> getInventarioContagemItens() {
		return this.inventarioContagemItens;
	}

	// Swaps the list reference only. Stored item rows follow each item's own inventarioContagem
	// reference.
	public void setInventarioContagemItens(List<InventarioContagemItem> inventarioContagemItens) {
		this.inventarioContagemItens = inventarioContagemItens;
	}

    public List<ModeloDTO> getArquivos() {
	return this.arquivos;
    }

    public void setArquivos(List<ModeloDTO> arquivos) {
	this.arquivos = arquivos;
    }

    public Calendar getEmissao() {
	return this.emissao;
    }

    public void setEmissao(Calendar emissao) {
	this.emissao = emissao;
    }

    public Inventario getInventario() {
	return this.inventario;
    }

    // This side owns the inventarioid column, so the value set here is what gets written.
    public void setInventario(Inventario inventario) {
	this.inventario = inventario;
    }

    public EntidadeSequenciaR getEntidadeSequencia() {
	return this.entidadeSequencia;
    }

    public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia) {
	this.entidadeSequencia = entidadeSequencia;
    }
}
