/*
 * Maps a sales quotation header to the vendas.cotacao table as a JPA entity audited by Hibernate
 * Envers. It holds totals, dates, links to reduced lookup entities, and plain columns that point
 * to an origin and a destination document. Child rows are items, payments, receivable titles,
 * transports, additional expenses, result dimensions and managerial accounts. They are owned on
 * the child side through mappedBy, loaded eagerly, and cascaded with every entity operation on the
 * header. Three transient lists hold data that is neither persisted nor audited. totalizadores
 * derives acrescimo, desconto, valorBruto and valorLiquido from the current item list, so it has
 * to run after the items are in place; the last two are @NotNull and need values before
 * validation.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "vendas", name = "cotacao"
        , indexes = {@Index(name = "cotacao_pkey", columnList = "id", unique = true)
                , @Index(name = "cotacao_uuid_u", columnList = "uuid", unique = true)
                , @Index(name = "cotacao_deposito_fkey", columnList = "depositoid")
                , @Index(name = "cotacao_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "cotacao_modalidade_fkey", columnList = "modalidadeid")
                , @Index(name = "cotacao_pessoa_fkey", columnList = "pessoaid")
                , @Index(name = "cotacao_usuario_fkey", columnList = "usuarioid")
                , @Index(name = "cotacao_moeda_fkey", columnList = "moedaid")
                , @Index(name = "cotacao_tabelapreco_fkey", columnList = "tabelaprecoid")
                , @Index(name = "cotacao_operacao_fkey", columnList = "operacaoid")
                , @Index(name = "cotacao_entidadesequencia_fkey", columnList = "entidadesequenciaid")
                , @Index(name = "cotacao_vendedor_fkey", columnList = "vendedorid")
        }) @SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacao_id_seq", allocationSize = 1) @Audited @AuditTable(value = "vendas_cotacao") public class
CotacaoVenda extends EntidadeBaseMovimento {
    private static final long serialVersionUID = -8092010765950412419L;

    // @NotBlank rejects a null, empty or whitespace-only code when the entity is validated.
    @NotBlank
    @Column
    private String codigo;

    // Required at validation. Per its @DecimalBig message, the value must be greater than zero, so
    // a zero result from totalizadores would not pass.
    @NotNull @MozaikoDecimalPrecision @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // totalizadores overwrites this with the sum of the counted items' gross values. Like
    // valorLiquido, it is required and, per its message, must be greater than zero.
    @NotNull @MozaikoDecimalPrecision @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Optional. totalizadores neither recomputes it nor includes it in valorLiquido, so it keeps
    // whatever was set or loaded.
    @MozaikoDecimalPrecision
    @Column(name = "valorfrete", precision = 2)
    private BigDecimal valorFrete;

    // Overwritten by totalizadores with the sum of the counted items' discounts, so a value set
    // directly is lost at the next recalculation.
    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    // Also overwritten by totalizadores, here with the sum of the counted items' surcharges.
    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    // TIMESTAMP keeps both the date and the time of day. Neither date is required by these
    // mappings.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar entrega;

    @Column
    private String observacao;

    // The origin id, uuid and code are plain columns, not a mapped relationship, so nothing here
    // checks that the referenced row exists. documentoOrigemTipo holds the EntidadeEnum value that
    // says which kind of entity they refer to.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // Starts at the value of ENTIDADE_NAO_ENCONTRADA, so a quotation with no origin still
    // satisfies the nullable=false column. Because the setter ignores null, the field cannot be
    // cleared through it.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The destination columns follow the same pattern and rules as the origin columns above.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Has the same default and the same null-ignoring setter as documentoOrigemTipo.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @OneToOne @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // estabelecimento and modalidade carry both @NotNull and a nullable=false join column, so bean
    // validation catches a missing value before any insert.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // pessoa and usuario have only nullable=false on the join column, with no @NotNull, so bean
    // validation does not check them.
    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    @OneToOne @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    @OneToOne @MozaikoJoin
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
    private TabelaPrecoR tabelaPreco;

    @OneToOne @MozaikoJoin
    @JoinColumn(name = "vendedorid", referencedColumnName = "id")
    private VendedorR vendedor;

    @NotNull
    @OneToOne
    @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
    private ModalidadeR modalidade;

    // An empty @OrderBy orders by the child's primary key. The child's cotacaoVenda field owns the
    // foreign key, so each transport must point back to this header for the link to be stored.
    // This collection has no @Fetch, so Hibernate's default strategy loads it. Jackson pairs
    // @JsonManagedReference with a @JsonBackReference of the same value on the child, which is
    // what prevents a serialization cycle.
    @OrderBy
    @JsonManagedReference(value = "cotacao-cotacaotransporte")
    @OneToMany(mappedBy = "cotacaoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaTransporte> cotacaoVendaTransportes = new ArrayList<>();

    // @Size(min = 1) fails validation on an empty list, and @Valid also validates every item.
    // SUBSELECT loads the items of all quotations read by one query with a single extra query. The
    // back-reference field on the item is named cotacao, not cotacaoVenda.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "cotacao-item")
    @Size(min = 1, message = "Deve informar no mínimo um item na nota fiscal de saída.")
    @OneToMany(mappedBy = "cotacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaItem> cotacaoVendaItens = new ArrayList<>();

    // Each payment is validated, but the list may be empty. The back reference is cotacao.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "cotacao-pagamento")
    @OneToMany(mappedBy = "cotacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaPagamento> cotacaoVendaPagamentos = new ArrayList<>();

    // The back reference here is cotacaoVenda, and each title is validated through @Valid.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "cotacao-titulo-receber")
    @OneToMany(mappedBy = "cotacaoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaTituloReceber> cotacaoVendaTituloRecebidos = new ArrayList<>();

    // @JsonIgnore keeps these rows out of JSON output and input. They are still persisted and
    // cascaded, and their back reference is cotacaoVenda.
    @JsonIgnore
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "cotacaoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaResultadoDimensao> cotacaoVendaResultadoDimensoes = new ArrayList<>();

    // Also hidden from JSON. Its back reference is cotacao.
    @JsonIgnore
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "cotacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaContaGerencial> cotacaoVendaContaGerenciais = new ArrayList<>();

    // Validated per element, with cotacao as the back reference.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "cotacao-cotacaodespesaadicional")
    @OneToMany(mappedBy = "cotacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CotacaoVendaDespesaAdicional> cotacaoVendaDespesaAdicionais = new ArrayList<>();

    // @Transient fields are not stored or audited. Each instance, including one loaded by
    // Hibernate, starts with a fresh empty list.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    // arquivos likewise exists only in memory and is not part of the audited state.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public CotacaoVenda() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(BigDecimal valorFrete) {
        this.valorFrete = valorFrete;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getEntrega() {
        return entrega;
    }

    public void setEntrega(Calendar entrega) {
        this.entrega = entrega;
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

    public Integer getDocumentoOrigemTipo() {
        // Passes the stored number through EntidadeEnum.fromValue and back, so the caller receives
        // the matching constant's value. null is returned only when the field itself is null.
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            // A null argument leaves the current type in place. A non-null one goes through
            // fromValue, so how an unknown number is treated depends on that method.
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

    public Integer getDocumentoDestinoTipo() {
        // Same round trip through EntidadeEnum as getDocumentoOrigemTipo.
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            // A null argument is ignored here as well.
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public VendedorR getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorR vendedor) {
        this.vendedor = vendedor;
    }

    public List<CotacaoVendaItem> getCotacaoVendaItens() {
        return cotacaoVendaItens;
    }

    // Replaces the list object itself and does not set any item's back reference, so each item's
    // cotacao must already point to this header before saving.
    public void setCotacaoVendaItens(List<CotacaoVendaItem> cotacaoItens) {
        this.cotacaoVendaItens = cotacaoItens;
    }

    public List<CotacaoVendaPagamento> getCotacaoVendaPagamentos() {
        return cotacaoVendaPagamentos;
    }

    // Replaces the list without linking the payments back, the same as setCotacaoVendaItens.
    public void setCotacaoVendaPagamentos(List<CotacaoVendaPagamento> cotacaoPagamentos) {
        this.cotacaoVendaPagamentos = cotacaoPagamentos;
    }

    public List<CotacaoVendaTituloReceber> getCotacaoVendaTituloRecebidos() {
        return cotacaoVendaTituloRecebidos;
    }

    public void setCotacaoVendaTituloRecebidos(List<CotacaoVendaTituloReceber> cotacaoTituloRecebidos) {
        this.cotacaoVendaTituloRecebidos = cotacaoTituloRecebidos;
    }

    public ModalidadeR getModalidade() {
        return modalidade;
    }

    public void setModalidade(ModalidadeR modalidade) {
        this.modalidade = modalidade;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public List<CotacaoVendaResultadoDimensao> getCotacaoVendaResultadoDimensoes() {
        return cotacaoVendaResultadoDimensoes;
    }

    public void setCotacaoVendaResultadoDimensoes(List<CotacaoVendaResultadoDimensao> cotacaoResultadoDimensoes) {
        this.cotacaoVendaResultadoDimensoes = cotacaoResultadoDimensoes;
    }

    public List<CotacaoVendaContaGerencial> getCotacaoVendaContaGerenciais() {
        return cotacaoVendaContaGerenciais;
    }

    public void setCotacaoVendaContaGerenciais(List<CotacaoVendaContaGerencial> cotacaoContaGerenciais) {
        this.cotacaoVendaContaGerenciais = cotacaoContaGerenciais;
    }

    public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
        return movimentoResultadoDimensoes;
    }

    public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
    }

    public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
        return movimentoContaGerenciais;
    }

    public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
        this.movimentoContaGerenciais = movimentoContaGerenciais;
    }

    public List<CotacaoVendaDespesaAdicional> getCotacaoVendaDespesaAdicionais() {
        return cotacaoVendaDespesaAdicionais;
    }

    public List<CotacaoVendaTransporte> getCotacaoVendaTransportes() {
        return cotacaoVendaTransportes;
    }

    // Each transport's cotacaoVenda must be set by the caller for the rows to be linked when
    // saved.
    public void setCotacaoVendaTransportes(List<CotacaoVendaTransporte> cotacaoVendaTransportes) {
        this.cotacaoVendaTransportes = cotacaoVendaTransportes;
    }

    // Same rule: every additional expense needs its cotacao set before the cascade persists it.
    public void setCotacaoVendaDespesaAdicionais(List<CotacaoVendaDespesaAdicional> cotacaoVendaDespesaAdicionais) {
        this.cotacaoVendaDespesaAdicionais = cotacaoVendaDespesaAdicionais;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }

    // Totals only count items that are not cancelled and do not have status bit 1 set.
    public void totalizadores() {
        // The filter tests the lowest status bit. Status 2 (binary 10) gives 2 & 1 = 0 and is
        // counted; status 3 gives 1 and is skipped. Every item needs a non-null situacao and
        // status, and every counted item a non-null acrescimo, because BigDecimal.add throws
        // NullPointerException on null.
        BigDecimal acrescimo = cotacaoVendaItens.stream()
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus().longValue() & 1L) == 0L
                ).map(m -> m.getAcrescimo()).reduce(BigDecimal.ZERO, BigDecimal::add);
        // An empty list, or one where every item is filtered out, sums to zero, so each total
        // becomes zero rather than null.
        this.acrescimo = Objects.nonNull(acrescimo) ? acrescimo : BigDecimal.ZERO;

        // A separate pass with the same filter. If a counted item has a null desconto, the method
        // throws after this.acrescimo has already been replaced, leaving the totals partly
        // updated.
        BigDecimal desconto = cotacaoVendaItens.stream()
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus().longValue() & 1L) == 0L
                ).map(m -> m.getDesconto()).reduce(BigDecimal.ZERO, BigDecimal::add);
        this.desconto = Objects.nonNull(desconto) ? desconto : BigDecimal.ZERO;

        // Example: items with gross values 60.00 and 40.00, where the second has status 1, give
        // valorBruto 60.00. A null gross value on a counted item fails here too.
        BigDecimal valorBruto = cotacaoVendaItens.stream()
                .filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus().longValue() & 1L) == 0L
                ).map(m -> m.getValorBruto()).reduce(BigDecimal.ZERO, BigDecimal::add);
        this.valorBruto = Objects.nonNull(valorBruto) ? valorBruto : BigDecimal.ZERO;

        // Must run after the three fields above are assigned, since it reads them. Example: bruto
        // 100.00, acrescimo 5.00, desconto 10.00 gives liquido 95.00. The arithmetic is done in
        // BigDecimal, so the scale follows the scales of the item values.
        this.valorLiquido = this.valorBruto.add(this.acrescimo).subtract(this.desconto);
    }

}
