package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento para os movimentos nos centros de custos e centros de resultados. Esse movimento pode ter sido gerado por
 * diversos tipos de documentos (Notas de entrada ou saída, título a pagar ou receber, etc...).
 *
 */
@Entity
@Table(name = "centroresultadomovimento", indexes = {
    @Index(name = "centroresultadomovimento_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "centroresultadomovimento_centroresultado_fkey",
            columnList = "centroresultadoid")
    , @Index(name = "centroresultadomovimento_estabelecimento_fkey",
            columnList = "estabelecimentoid")}, schema = "financeiro")
@SequenceGenerator(
        name = "id",
        schema = "financeiro",
        sequenceName = "financeiro.centroresultadomovimento_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("financeiro_centroresultadomovimento")
public class CentroResultadoMovimento extends EntidadeBase<Long> {

    // Rows are mostly write-once: movimento, situacao, origin fields, estabelecimento and
    // centroResultado are all updatable = false, so changing them on a loaded entity changes only
    // the object, never the row.
    private static final long serialVersionUID = -6555307969391764916L;

    /**
     * Movimento.
     */
    @JsonIgnore
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(nullable = false, insertable = true, updatable = false)
    private Calendar movimento;

    /**
     * Quantidade gerada no centro de custo.
     */
    @Column(nullable = false, precision = 2)
    private Double quantidade;

    /**
     * Valor gerado no centro de custo.
     */
    @Column(nullable = false, precision = 2)
    private Double valor;

    /**
     * Percentual gerado no centro de custo.
     */
    @Column(nullable = false, precision = 2)
    private Double percentual;

    /**
     * Natureza do movimento.
     */
    @Column(nullable = false)
    private Integer natureza;

    /**
     * Situação do registro. Não permite a atualização do registro.
     */
    @JsonIgnore
    @Column(name = "situacao", nullable = false, updatable = false)
    private Integer situacao = StatusMovimentoEnum.PENDENTE.getValue();

    /**
     * Identificação do documento que gerou o movimento (Nota fiscal, título a pagar, etc...).
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid", updatable = false)
    private Long documentoOrigemId;

    /**
     * UUID do documento que gerou o movimento (Nota fiscal, título a pagar, etc...).
     */
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid", updatable = false)
    private String documentoOrigemUuid;

    /**
     * Tipo do movimento (Nota fiscal, título a pagar, etc...).
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false, updatable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    /**
     * Identificação do item do documento que gerou o movimento (Nota fiscal, título a pagar, etc...).
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid", updatable = false)
    private Long documentoOrigemItemId;

    /**
     * UUID do item do documento que gerou o movimento (Nota fiscal, título a pagar, etc...).
     */
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid", updatable = false)
    private String documentoOrigemItemUuid;

    /**
     * Tipo do item do movimento (Nota fiscal, título a pagar, etc...).
     */
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo", nullable = false, updatable = false)
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // @JsonIgnore keeps the establishment out of JSON both ways, so server code must set it. It is
    // required and fixed once inserted.
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false, updatable = false)
    private EstabelecimentoR estabelecimento;

    /**
     * Centro de resultado que efetuou o movimento
     */
    @Valid
    @ManyToOne
    @NotNull(message = "É necessário informar o centro de resultado")
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id", nullable = false, updatable = false)
    private CentroResultadoR centroResultado;

    public Calendar getMovimento() {
        return movimento;
    }

    // Hidden from JSON and not updatable, so the date must be set in code before the first insert.
    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    // quantidade, valor and percentual are Double columns that may not be null. None has @NotNull,
    // so a missing value fails only at the database.
    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    /**
     * O valor da situação passado para uso no banco já deve ter passado pelo enumerador e utilizar o valor do
     * {@link br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum}
     */
    public Integer getSituacao() {
        // Passes the stored code through StatusMovimentoEnum and back. The field starts as
        // PENDENTE, and updatable = false means a later setSituacao never reaches an existing row.
        return StatusMovimentoEnum.fromValue(situacao).getValue();
    }

    public void setSituacao(Integer situacao) {
        this.situacao = StatusMovimentoEnum.fromValue(situacao).getValue();
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    // The origin id is hidden from JSON while the origin uuid stays visible. Both may be null, and
    // both are fixed after insert.
    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    /**
     * O valor do tipo passado para uso no banco já deve ter passado pelo enumerador e utilizar o valor do
     * {@link br.com.norterel.modelo.comum.enumerador.EntidadeEnum}
     */
    public Integer getDocumentoOrigemTipo() {
        // Returns null rather than calling fromValue on a null field. The ENTIDADE_NAO_ENCONTRADA
        // default and the setter keep the field non-null in normal use.
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        // A null argument is ignored, not stored, so the previous value, ENTIDADE_NAO_ENCONTRADA
        // at first, stays; the type cannot be cleared.
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    /**
     * O valor do tipo do item do documento passado para uso no banco já deve ter passado pelo enumerador e utilizar o valor do
     * {@link br.com.norterel.modelo.comum.enumerador.EntidadeEnum}
     */
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(this.documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        // Same null rule as setDocumentoOrigemTipo: null leaves the current item type,
        // ENTIDADE_NAO_ENCONTRADA by default, in place.
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public CentroResultadoR getCentroResultado() {
        return centroResultado;
    }

    // @Valid makes validation descend into the given CentroResultadoR. A null value fails with the
    // message on the field, and the value is fixed once inserted.
    public void setCentroResultado(CentroResultadoR centroResultado) {
        this.centroResultado = centroResultado;
    }

}
