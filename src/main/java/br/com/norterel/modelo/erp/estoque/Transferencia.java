/*
 * A JPA entity, audited by Hibernate Envers, that records a stock transfer from an origin
 * establishment and deposit to a destination establishment and deposit, with an optional
 * operation. It links to an origin and a destination document through plain id, uuid, code and
 * type columns rather than foreign keys. Its entry and exit item lists are child entities that
 * persist with it through cascade and are loaded eagerly. The type codes pass through EntidadeEnum
 * in their getters and setters, while the two transient lists carry DTOs that never reach the
 * table.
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
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.estoque.dto.TransferenciaItemDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each index is named after the column it covers. The sequence generator has allocationSize 1, so
 * every insert draws the next value from estoque.transferencia_id_seq with no block of ids cached
 * in memory. Envers writes each revision to the estoque_transferencia audit table.
 */
@Entity
@Table(name = "transferencia", schema = "estoque", indexes = {
        @Index(unique = true, columnList = "id", name = "transferencia_pkey"),
        @Index(columnList = "estabelecimentoorigemid", name = "transferencia_estabelecimentoorigem_fkey"),
        @Index(columnList = "estabelecimentodestinoid", name = "transferencia_estabelecimentodestino_fkey"),
        @Index(columnList = "depositodestinoid", name = "transferencia_deposito_destino_fkey"),
        @Index(columnList = "depositoorigemid", name = "transferencia_deposito_origem_fkey"),
        @Index(columnList = "operacaoid", name = "transferencia_operacao_fkey"),
        @Index(columnList = "entidadesequenciaid", name = "transferencia_entidadesequencia_fkey")})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.transferencia_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "estoque_transferencia")
public class Transferencia extends EntidadeBaseMovimento {
    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = 7893396218606262259L;

    @Column
    private String codigo;

    // The emission is stored as a full timestamp, so the time of day is kept along with the date.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @Column
    private String observacao;

    // The four documentoOrigem columns together describe one source document. No relationship
    // constrains them, so a deleted or changed document leaves these values as they are.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // New instances start at the ENTIDADE_NAO_ENCONTRADA value rather than null. Because the
    // setter ignores null, this default or the last value set stays in place unless the full
    // constructor assigns null directly.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This mirrors the origin document fields, but for the document on the destination side.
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

    // This column and the other three origin and destination references are declared nullable =
    // false. The entity cannot be flushed until all four are set.
    @OneToOne
    @JoinColumn(name = "estabelecimentoorigemid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimentoOrigem;

    @OneToOne
    @JoinColumn(name = "estabelecimentodestinoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimentoDestino;

    @OneToOne
    @JoinColumn(name = "depositoorigemid", referencedColumnName = "id", nullable = false)
    private DepositoR depositoOrigem;

    @OneToOne
    @JoinColumn(name = "depositodestinoid", referencedColumnName = "id", nullable = false)
    private DepositoR depositoDestino;

    // Unlike the four location references, the operation column allows null, so a transfer may
    // have no operation.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    // Because of mappedBy, the item's transferencia field owns the foreign key. Adding an item to
    // this list without also setting that field will not link it in the database. Cascade ALL
    // persists, merges and removes items with the parent, and the empty @OrderBy sorts them by
    // primary key. SUBSELECT loads the items of every transfer from one query in a single extra
    // query. The list is also left out of JSON output.
    @OrderBy
    @JsonIgnore
    @OneToMany(mappedBy = "transferencia", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<TransferenciaItemEntrada> transferenciaItemEntradas = new ArrayList<>();

    // The exit items follow the same rules as the entry items: the item side owns the key, they
    // cascade with the parent, they load eagerly in a subselect and they are left out of JSON.
    @OrderBy
    @JsonIgnore
    @OneToMany(mappedBy = "transferencia", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<TransferenciaItemSaida> transferenciaItemSaidas = new ArrayList<>();

    // This list is only held in memory, so it is empty after any load from the database until code
    // fills it again.
    @Transient
    private List<TransferenciaItemDTO> transferenciaItens = new ArrayList<>();
    // Attached files are held in memory only and are not saved with the transfer.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public Transferencia() {
        super();
    }

    // The lists are stored by reference, so the caller and the entity share the same list objects.
    // The type codes are assigned without passing through EntidadeEnum, so null or unmapped values
    // are kept as given. The uuid and code fields of both documents and the file list are not set
    // here.
    public Transferencia(String codigo, Calendar emissao, Integer situacao, String observacao, Long documentoOrigemId, Integer documentoOrigemTipo,
                         Long documentoDestinoId, Integer documentoDestinoTipo, EstabelecimentoR estabelecimentoOrigem, EstabelecimentoR estabelecimentoDestino,
                         DepositoR depositoOrigem, DepositoR depositoDestino, OperacaoRR operacao, List<TransferenciaItemEntrada> transferenciaItemEntradas,
                         List<TransferenciaItemSaida> transferenciaItemSaidas, List<TransferenciaItemDTO> transferenciaItens) {
        super();
        // The situacao value is stored through the setter inherited from the base class.
        this.setSituacao(situacao);
        this.codigo = codigo;
        this.emissao = emissao;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.estabelecimentoOrigem = estabelecimentoOrigem;
        this.estabelecimentoDestino = estabelecimentoDestino;
        this.depositoOrigem = depositoOrigem;
        this.depositoDestino = depositoDestino;
        this.operacao = operacao;
        this.transferenciaItemEntradas = transferenciaItemEntradas;
        this.transferenciaItemSaidas = transferenciaItemSaidas;
        this.transferenciaItens = transferenciaItens;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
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

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // A stored value that is not null goes through EntidadeEnum.fromValue and then getValue. The
    // caller receives the value that the enum maps it to, not the raw column.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        } else {
            return null;
        }
    }

    // A null argument is ignored, so this setter cannot clear the field. A value that is not null
    // is stored only after the same EntidadeEnum round trip that the getter uses.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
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

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    // This works the same way as getDocumentoOrigemTipo, but reads the destination type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        } else {
            return null;
        }
    }

    // A null argument leaves the current destination type unchanged. Any other value is stored as
    // EntidadeEnum returns it.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public EstabelecimentoR getEstabelecimentoOrigem() {
        return estabelecimentoOrigem;
    }

    public void setEstabelecimentoOrigem(EstabelecimentoR estabelecimentoOrigem) {
        this.estabelecimentoOrigem = estabelecimentoOrigem;
    }

    public EstabelecimentoR getEstabelecimentoDestino() {
        return estabelecimentoDestino;
    }

    public void setEstabelecimentoDestino(EstabelecimentoR estabelecimentoDestino) {
        this.estabelecimentoDestino = estabelecimentoDestino;
    }

    public DepositoR getDepositoOrigem() {
        return depositoOrigem;
    }

    public void setDepositoOrigem(DepositoR depositoOrigem) {
        this.depositoOrigem = depositoOrigem;
    }

    public DepositoR getDepositoDestino() {
        return depositoDestino;
    }

    public void setDepositoDestino(DepositoR depositoDestino) {
        this.depositoDestino = depositoDestino;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    // This returns the live collection. Adding or removing items through it changes what the
    // cascade persists on the next flush.
    public List<TransferenciaItemEntrada> getTransferenciaItemEntradas() {
        return transferenciaItemEntradas;
    }

    // The given list replaces the collection reference itself. Each item it holds still needs its
    // transferencia field set.
    public void setTransferenciaItemEntradas(List<TransferenciaItemEntrada> transferenciaItemEntradas) {
        this.transferenciaItemEntradas = transferenciaItemEntradas;
    }

    public List<TransferenciaItemSaida> getTransferenciaItemSaidas() {
        return transferenciaItemSaidas;
    }

    public void setTransferenciaItemSaidas(List<TransferenciaItemSaida> transferenciaItemSaidas) {
        this.transferenciaItemSaidas = transferenciaItemSaidas;
    }

    // This returns the transient DTO list by reference. Its contents are never written to the
    // table.
    public List<TransferenciaItemDTO> getTransferenciaItens() {
        return transferenciaItens;
    }

    public void setTransferenciaItens(List<TransferenciaItemDTO> transferenciaItens) {
        this.transferenciaItens = transferenciaItens;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    // The files set here exist only for the lifetime of this instance.
    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }

}
