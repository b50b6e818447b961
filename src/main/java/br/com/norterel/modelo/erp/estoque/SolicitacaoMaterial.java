/*
 * Maps a SolicitacaoMaterial header to estoque.solicitacaomaterial, with Envers auditing every
 * change. The header owns a list of SolicitacaoMaterialItem rows, which is loaded eagerly and
 * cascaded on every persistence operation. The header holds codigo, observacao, the necessidade
 * and emissao timestamps, and the establishment, deposit and operation references. It also keeps
 * origin and destination links as id, uuid and type code, and both accessors normalize the type
 * codes through EntidadeEnum. The foreign key sits on each item's solicitacaoMaterial field, so
 * that field has to point at this header before saving.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The indexes matter only for schema generation. allocationSize = 1 draws every id straight from
 * estoque.solicitacaomaterial_id_seq, with no pre-reserved block.
 */
@Entity
@Table(name = "solicitacaomaterial", schema = "estoque", indexes = {
    @Index(name = "solicitacaomaterial_pkey", columnList = "id", unique = true),
    @Index(name = "solicitacaomaterial_deposito_fkey", columnList = "depositoid"),
    @Index(name = "solicitacaomaterial_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
    @Index(name = "solicitacaomaterial_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "solicitacaomaterial_operacao_fkey", columnList = "operacaoid")
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.solicitacaomaterial_id_seq", allocationSize = 1)
@Audited @AuditTable("estoque_solicitacaomaterial")
public class SolicitacaoMaterial extends EntidadeBaseMovimento {

    private static final long serialVersionUID = 982842476672894016L;

    @Column
    private String codigo;
    @Column
    private String observacao;
    // Both dates are NOT NULL columns without @NotNull, so a missing date surfaces at flush, not
    // at validation. TIMESTAMP stores the time of day too.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar necessidade;
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    // With updatable = false the uuid is written only by the INSERT. A later
    // setDocumentoOrigemUuid changes the object in memory but never reaches the row on update. The
    // destination uuid below follows the same rule.
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemuuid", updatable = false)
    private String documentoOrigemUuid;
    // The type codes default to the ENTIDADE_NAO_ENCONTRADA value, and the setters ignore null, so
    // these fields stay non-null unless a null comes back from the database.
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore @Column(name = "documentodestinouuid", updatable = false)
    private String documentoDestinoUuid;
    @MozaikoRelatorioIgnore @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    // All three references below have NOT NULL join columns but no @NotNull, so leaving one unset
    // fails at flush.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    @ManyToOne @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;
    @ManyToOne @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false)
    private OperacaoR operacao;
    // @Size(min = 1) rejects a header with an empty list, and @Valid runs each item's own
    // constraints. @OrderBy with no value sorts items by their primary key. SUBSELECT with EAGER
    // loads the items of every header fetched by a query in one extra select, and CascadeType.ALL
    // carries persist, merge and remove on to each item.
    @Valid @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "solicitacao-material-item")
    @Size(min = 1, message = "Deve informar no mínimo um item para o material.")
    @OneToMany(mappedBy = "solicitacaoMaterial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<SolicitacaoMaterialItem> solicitacaoMaterialItens = new ArrayList<>();

    // Transient: arquivos is neither stored nor audited, and starts empty on every loaded header.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Calendar getNecessidade() {
        return necessidade;
    }

    public void setNecessidade(Calendar necessidade) {
        this.necessidade = necessidade;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    // Returns null only for a null field; otherwise it resolves the code through
    // EntidadeEnum.fromValue and returns that constant's value.
    public Integer getDocumentoOrigemTipo() {
        if(Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        } return null;
    }

    // A null argument leaves the current code unchanged, so the type cannot be cleared through
    // this setter.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if(Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    // Same EntidadeEnum lookup, applied to the destination type code.
    public Integer getDocumentoDestinoTipo() {
        if(Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        } return null;
    }

    // As with the origin type, null is skipped and only a resolvable code is stored.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if(Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public OperacaoR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoR operacao) {
        this.operacao = operacao;
    }

    public List<SolicitacaoMaterialItem> getSolicitacaoMaterialItens() {
        return solicitacaoMaterialItens;
    }

    // The list given here is the one validated by @Size and cascaded on save. Each item in it
    // still needs its own solicitacaoMaterial set, because the mapping is owned by the item side.
    public void setSolicitacaoMaterialItens(List<SolicitacaoMaterialItem> solicitacaoMaterialItens) {
        this.solicitacaoMaterialItens = solicitacaoMaterialItens;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
