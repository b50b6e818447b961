package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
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

/**
 * classe EntregaVenda herda a classe EntidadeBaseMovimento
 */
@Entity
@Table(name = "entregavenda", schema = "vendas", indexes = {
                @Index(name = "entregavenda_pkey", columnList = "id", unique = true),
                @Index(name = "entregavenda_deposito_fkey", columnList = "depositoid"),
                @Index(name = "entregavenda_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "entregavenda_pessoa_fkey", columnList = "pessoaid"),
                @Index(name = "entregavenda_tabelapreco_fkey", columnList = "tabelaprecoid"),
                @Index(name = "entregavenda_usuario_fkey", columnList = "usuarioid"),
                @Index(name = "entregavenda_moeda_fkey", columnList = "moedaid"),
                @Index(name = "entregavenda_operacao_fkey", columnList = "operacaoid"),
                @Index(name = "entregavenda_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
                @Index(name = "entregavenda_vendedor_fkey", columnList = "vendedorid"),
                @Index(name = "entregavenda_modalidade_fkey", columnList = "modalidadeid")
}
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavenda_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavenda")
public class EntregaVenda extends EntidadeBaseMovimento {

        /**
         * parâmetro serialVersionUID do tipo long
         */
        private static final long serialVersionUID = -3796522424456922450L;

        /**
         * atributo codigo do tipo String
         */
        @NotBlank
        @Column
        private String codigo;

        /**
         * atributo emissao do tipo Calendar
         */
        @Column
        @Temporal(TemporalType.TIMESTAMP)
        @MozaikoData
        private Calendar emissao;

        /**
         * atributo entrega do tipo Calendar
         */
        @NotNull
        @Column(nullable = false)
        @Temporal(TemporalType.TIMESTAMP)
        @MozaikoData
        private Calendar entrega;

        /**
         * atributo observacao do tipo String
         */
        @Column
        private String observacao;
        /**
         * atributo documentoOrigemId do tipo Long
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentoorigemid")
        private Long documentoOrigemId;
        /**
         * atributo documentoOrigemUuid do tipo String
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentoorigemuuid")
        private String documentoOrigemUuid;

        /**
         * atributo documentoOrigemCodigo do tipo String
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentoorigemcodigo")
        private String documentoOrigemCodigo;

        /**
         * atributo documentoOrigemTipo do tipo Integer
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentoorigemtipo", nullable = false)
        private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

        /**
         * atributo documentoDestinoId do tipo Long
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentodestinoid")
        private Long documentoDestinoId;

        /**
         * atributo documentoDestinoUuid do tipo String
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentodestinouuid")
        private String documentoDestinoUuid;

        /**
         * atributo documentoDestinoCodigo do tipo String
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentodestinocodigo")
        private String documentoDestinoCodigo;

        /**
         * atributo documentoDestinoTipo do tipo Integer
         */
        @MozaikoRelatorioIgnore
        @Column(name = "documentodestinotipo", nullable = false)
        private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

        /**
         * atributo desconto do tipo BigDecimal
         */
        @MozaikoDecimalPrecision
        @Column(name = "desconto", precision = 2, nullable = false)
        private BigDecimal desconto;

        /**
         * atributo acrescimo do tipo BigDecimal
         */
        @MozaikoDecimalPrecision
        @Column(name = "acrescimo", precision = 2, nullable = false)
        private BigDecimal acrescimo;

        /**
         * atributo valorBruto do tipo BigDecimal
         */
        @NotNull
        @MozaikoDecimalPrecision
        @DecimalBig(message = "Total deve ser Maior que 0.")
        @Column(name = "valorbruto", precision = 2, nullable = false)
        private BigDecimal valorBruto;

        /**
         * atributo valorLiquido do tipo BigDecimal
         */
        @NotNull
        @MozaikoDecimalPrecision
        @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
        @Column(name = "valorliquido", precision = 2, nullable = false)
        private BigDecimal valorLiquido;

        /**
         * atributo moeda do tipo MoedaR
         */
        @OneToOne
        @MozaikoJoin
        @JoinColumn(name = "moedaid", referencedColumnName = "id")
        private MoedaR moeda;

        /**
         * atributo estabelecimento do tipo EstabelecimentoR
         */
        @NotNull
        @OneToOne
        @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
        private EstabelecimentoR estabelecimento;

        /**
         * atributo pessoa do tipo PessoaR
         */
        @NotNull
        @OneToOne
        @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
        private PessoaR pessoa;

        /**
         * atributo tabelaPreco do tipo TabelaPrecoR
         */
        @OneToOne
        @MozaikoJoin
        @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
        private TabelaPrecoR tabelaPreco;

        /**
         * atributo deposito do tipo DepositoR
         */
        @OneToOne
        @MozaikoJoin
        @JoinColumn(name = "depositoid", referencedColumnName = "id")
        private DepositoR deposito;
        /**
         * atributo usuario do tipo UsuarioR
         */
        @JsonIgnore
        @OneToOne
        @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
        private UsuarioR usuario;

        /**
         * atributo operacao do tipo OperacaoRR
         */
        @OneToOne
        @MozaikoJoin
        @JoinColumn(name = "operacaoid", referencedColumnName = "id")
        private OperacaoRR operacao;

        /**
         * atributo vendedor do tipo VendedorR
         */
        @OneToOne
        @MozaikoJoin
        @JoinColumn(name = "vendedorid", referencedColumnName = "id")
        private VendedorR vendedor;

        /**
         * atributo modalidade do tipo ModalidadeR
         */
        @NotNull
        @OneToOne
        @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
        private ModalidadeR modalidade;

        /**
         * atributo entregaVendaTransportes do tipo List<EntregaVendaTransporte>
         */
        @OrderBy
        @JsonManagedReference("entregavenda-entregavendatransporte")
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaTransporte> entregaVendaTransportes = new ArrayList<>();

        /**
         * atributo entregaVendaItens do tipo List<EntregaVendaItem>
         */
        @Valid
        @OrderBy
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonManagedReference(value = "entrega-venda-item")
        @Size(min = 1, message = "Deve informar no mínimo um item na entrega da venda.")
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaItem> entregaVendaItens = new ArrayList<>();

        /**
         * atributo entregaVendaPagamentos do tipo List<EntregaVendaPagamento>
         */
        @Valid
        @OrderBy
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonManagedReference(value = "entrega-venda-pagamento")
        @Size(min = 1, message = "Deve informar no mínimo uma forma de pagamento na entrega da venda.")
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaPagamento> entregaVendaPagamentos = new ArrayList<>();

        /**
         * atributo entregaVendaTituloRecebidos do tipo List<EntregaVendaTituloReceber>
         */
        @Valid
        @OrderBy
        @MozaikoLista
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonManagedReference(value = "entrega-venda-titulo-receber")
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaTituloReceber> entregaVendaTituloRecebidos = new ArrayList<>();

        /**
         * atributo entregaVendaDespesaAdicionais do tipo List<EntregaVendaDespesaAdicional>
         */
        @Valid
        @OrderBy
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonManagedReference("entregavenda-entregavendadespesaadicional")
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaDespesaAdicional> entregaVendaDespesaAdicionais = new ArrayList<>();

        /**
         * atributo entregaVendaResultadoDimensoes do tipo List<EntregaVendaResultadoDimensao>
         */
        @OrderBy
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonIgnore
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaResultadoDimensao> entregaVendaResultadoDimensoes = new ArrayList<>();

        /**
         * atributo entregaVendaContaGerenciais do tipo List<EntregaVendaContaGerencial>
         */
        @OrderBy
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonIgnore
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaContaGerencial> entregaVendaContaGerenciais = new ArrayList<>();

        /**
         * atributo entregaVendaEnderecos do tipo List<EntregaVendaEndereco>
         */
        @Valid
        @OrderBy
        @Fetch(value = FetchMode.SUBSELECT)
        @JsonIgnore
        @OneToMany(mappedBy = "entregaVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
        private List<EntregaVendaEndereco> entregaVendaEnderecos = new ArrayList<>();
        /**
         * atributo movimentoResultadoDimensoes do tipo List<MovimentoResultadoDimensaoDTO>
         */
        @Transient
        private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

        /**
         * atributo movimentoContaGerenciais do tipo List<MovimentoContaGerencialDTO>
         */
        @Transient
        private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

        /**
         * atributo entregaVendaEnderecoEntregaTransportes do tipo List<EntregaVendaEndereco>
         */
        @Transient
        private List<EntregaVendaEndereco> entregaVendaEnderecoEntregaTransportes = new ArrayList<>();

        /**
         * atributo entregaVendaEnderecoRetiradaTransportes do tipo List<EntregaVendaEndereco>
         */
        @Transient
        private List<EntregaVendaEndereco> entregaVendaEnderecoRetiradaTransportes = new ArrayList<>();

        /**
         * atributo arquivos do tipo List<ModeloDTO>
         */
        @Transient
        private List<ModeloDTO> arquivos = new ArrayList<>();
        /**
         * Método de acesso ao atributo codigo do tipo String
         *
         * @return codigo do tipo String
         */
        public String getCodigo() {
                return codigo;
        }

        /**
         * Método de atribuição ao atributo codigo do tipo String
         *
         * @param codigo do tipo String
         */
        public void setCodigo(final String codigo) {
                // @NotBlank rejects null, empty and whitespace-only codes at validation. The
                // setter itself accepts anything.
                this.codigo = codigo;
        }

        /**
         * Método de acesso ao atributo emissao do tipo Calendar
         *
         * @return emissao do tipo Calendar
         */
        public Calendar getEmissao() {
                // Returns the stored Calendar itself, so a caller changing it also changes this
                // entity's emission date.
                return emissao;
        }

        /**
         * Método de atribuição ao atributo emissao do tipo Calendar
         *
         * @param emissao do tipo Calendar
         */
        public void setEmissao(final Calendar emissao) {
                // Keeps the caller's Calendar instance rather than a copy. The field has no
                // @NotNull, so null is accepted.
                this.emissao = emissao;
        }

        /**
         * Método de acesso ao atributo entrega do tipo Calendar
         *
         * @return entrega do tipo Calendar
         */
        public Calendar getEntrega() {
                // Returns the stored Calendar itself, so mutating the result changes this entity's
                // delivery date.
                return entrega;
        }

        /**
         * Método de atribuição ao atributo entrega do tipo Calendar
         *
         * @param entrega do tipo Calendar
         */
        public void setEntrega(final Calendar entrega) {
                // The delivery date is required: @NotNull and the column is mapped nullable =
                // false. The Calendar instance is kept by reference.
                this.entrega = entrega;
        }

        /**
         * Método de acesso ao atributo observacao do tipo String
         *
         * @return observacao do tipo String
         */
        public String getObservacao() {
                return observacao;
        }

        /**
         * Método de atribuição ao atributo observacao do tipo String
         *
         * @param observacao do tipo String
         */
        public void setObservacao(final String observacao) {
                this.observacao = observacao;
        }

        /**
         * Método de acesso ao atributo documentoOrigemId do tipo Long
         *
         * @return documentoOrigemId do tipo Long
         */
        public Long getDocumentoOrigemId() {
                return documentoOrigemId;
        }

        /**
         * Método de atribuição ao atributo documentoOrigemId do tipo Long
         *
         * @param documentoOrigemId do tipo Long
         */
        public void setDocumentoOrigemId(final Long documentoOrigemId) {
                // The origin id, uuid, code and type are set independently; nothing here checks
                // that they describe the same document.
                this.documentoOrigemId = documentoOrigemId;
        }

        /**
         * Método de acesso ao atributo documentoOrigemUuid do tipo String
         *
         * @return documentoOrigemUuid do tipo String
         */
        public String getDocumentoOrigemUuid() {
                return documentoOrigemUuid;
        }

        /**
         * Método de atribuição ao atributo documentoOrigemUuid do tipo String
         *
         * @param documentoOrigemUuid do tipo String
         */
        public void setDocumentoOrigemUuid(final String documentoOrigemUuid) {
                this.documentoOrigemUuid = documentoOrigemUuid;
        }

        /**
         * Método de acesso ao atributo documentoOrigemCodigo do tipo String
         *
         * @return documentoOrigemCodigo do tipo String
         */
        public String getDocumentoOrigemCodigo() {
                return documentoOrigemCodigo;
        }

        /**
         * Método de atribuição ao atributo documentoOrigemCodigo do tipo String
         *
         * @param documentoOrigemCodigo do tipo String
         */
        public void setDocumentoOrigemCodigo(final String documentoOrigemCodigo) {
                this.documentoOrigemCodigo = documentoOrigemCodigo;
        }

        /**
         * Método de acesso ao atributo documentoOrigemTipo do tipo Integer
         *
         * @return documentoOrigemTipo do tipo Integer
         */
        public Integer getDocumentoOrigemTipo() {
                // The stored number goes through EntidadeEnum.fromValue and back, so callers get
                // the value the enum maps it to, not the raw number. The field starts at the
                // ENTIDADE_NAO_ENCONTRADA value, and the setter never stores null, so this branch
                // is the usual path.
                if (Objects.nonNull(documentoOrigemTipo)) {
                        // Whatever EntidadeEnum.fromValue does with a number it does not recognise
                        // shows up here on every read, not only when the value is set.
                        return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
                }

                // Reached only if the field became null without going through the setter, since
                // setDocumentoOrigemTipo skips null arguments.
                return null;

        }

        /**
         * Método de atribuição ao atributo documentoOrigemTipo do tipo Integer
         *
         * @param documentoOrigemTipo do tipo Integer
         */
        public void setDocumentoOrigemTipo(final Integer documentoOrigemTipo) {
                // A null argument is ignored and the previous value stays. For example, after
                // setDocumentoOrigemTipo(x) then setDocumentoOrigemTipo(null), the getter still
                // returns the value mapped from x. This keeps the column mapped nullable = false
                // filled, starting from the ENTIDADE_NAO_ENCONTRADA value.
                if (Objects.nonNull(documentoOrigemTipo)) {
                        // The value is normalised through EntidadeEnum when it is stored, so the
                        // field holds the enum's value rather than the raw argument.
                        this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
                }
        }

        /**
         * Método de acesso ao atributo documentoDestinoId do tipo Long
         *
         * @return documentoDestinoId do tipo Long
         */
        public Long getDocumentoDestinoId() {
                return documentoDestinoId;
        }

        /**
         * Método de atribuição ao atributo documentoDestinoId do tipo Long
         *
         * @param documentoDestinoId do tipo Long
         */
        public void setDocumentoDestinoId(final Long documentoDestinoId) {
                // The destination id, uuid, code and type are set independently and are not
                // checked against each other.
                this.documentoDestinoId = documentoDestinoId;
        }

        /**
         * Método de acesso ao atributo documentoDestinoUuid do tipo String
         *
         * @return documentoDestinoUuid do tipo String
         */
        public String getDocumentoDestinoUuid() {
                return documentoDestinoUuid;
        }

        /**
         * Método de atribuição ao atributo documentoDestinoUuid do tipo String
         *
         * @param documentoDestinoUuid do tipo String
         */
        public void setDocumentoDestinoUuid(final String documentoDestinoUuid) {
                this.documentoDestinoUuid = documentoDestinoUuid;
        }

        /**
         * Método de acesso ao atributo documentoDestinoCodigo do tipo String
         *
         * @return documentoDestinoCodigo do tipo String
         */
        public String getDocumentoDestinoCodigo() {
                return documentoDestinoCodigo;
        }

        /**
         * Método de atribuição ao atributo documentoDestinoCodigo do tipo String
         *
         * @param documentoDestinoCodigo do tipo String
         */
        public void setDocumentoDestinoCodigo(final String documentoDestinoCodigo) {
                this.documentoDestinoCodigo = documentoDestinoCodigo;
        }

        /**
         * Método de acesso ao atributo documentoDestinoTipo do tipo Integer
         *
         * @return documentoDestinoTipo do tipo Integer
         */
        public Integer getDocumentoDestinoTipo() {
                // This works the same way as getDocumentoOrigemTipo. The stored number is passed
                // through EntidadeEnum.fromValue and getValue on every read, and the field starts
                // at the ENTIDADE_NAO_ENCONTRADA value.
                if (Objects.nonNull(documentoDestinoTipo)) {
                        return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
                }

                // Reached only if the field became null without going through the setter, because
                // setDocumentoDestinoTipo never stores null.
                return null;
        }

        /**
         * Método de atribuição ao atributo documentoDestinoTipo do tipo Integer
         *
         * @param documentoDestinoTipo do tipo Integer
         */
        public void setDocumentoDestinoTipo(final Integer documentoDestinoTipo) {
                // A null argument leaves the current value in place, so a caller cannot clear the
                // destination type through this setter. The column is mapped nullable = false.
                if (Objects.nonNull(documentoDestinoTipo)) {
                        // The value is stored after the EntidadeEnum round trip, not as given.
                        this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
                }
        }

        /**
         * Método de acesso ao atributo estabelecimento do tipo EstabelecimentoR
         *
         * @return estabelecimento do tipo EstabelecimentoR
         */
        public EstabelecimentoR getEstabelecimento() {
                return estabelecimento;
        }

        /**
         * Método de atribuição ao atributo estabelecimento do tipo EstabelecimentoR
         *
         * @param estabelecimento do tipo EstabelecimentoR
         */
        public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
                // The establishment is required by @NotNull and a non-nullable join column.
                this.estabelecimento = estabelecimento;
        }

        /**
         * Método de acesso ao atributo pessoa do tipo PessoaR
         *
         * @return pessoa do tipo PessoaR
         */
        public PessoaR getPessoa() {
                return pessoa;
        }

        /**
         * Método de atribuição ao atributo pessoa do tipo PessoaR
         *
         * @param pessoa do tipo PessoaR
         */
        public void setPessoa(final PessoaR pessoa) {
                // The person is required by @NotNull and a non-nullable join column.
                this.pessoa = pessoa;
        }

        /**
         * Método de acesso ao atributo tabelaPreco do tipo TabelaPrecoR
         *
         * @return tabelaPreco do tipo TabelaPrecoR
         */
        public TabelaPrecoR getTabelaPreco() {
                return tabelaPreco;
        }

        /**
         * Método de atribuição ao atributo tabelaPreco do tipo TabelaPrecoR
         *
         * @param tabelaPreco do tipo TabelaPrecoR
         */
        public void setTabelaPreco(final TabelaPrecoR tabelaPreco) {
                this.tabelaPreco = tabelaPreco;
        }

        /**
         * Método de acesso ao atributo deposito do tipo DepositoR
         *
         * @return deposito do tipo DepositoR
         */
        public DepositoR getDeposito() {
                return deposito;
        }

        /**
         * Método de atribuição ao atributo deposito do tipo DepositoR
         *
         * @param deposito do tipo DepositoR
         */
        public void setDeposito(final DepositoR deposito) {
                this.deposito = deposito;
        }

        /**
         * Método de acesso ao atributo usuario do tipo UsuarioR
         *
         * @return usuario do tipo UsuarioR
         */
        public UsuarioR getUsuario() {
                return usuario;
        }

        /**
         * Método de atribuição ao atributo usuario do tipo UsuarioR
         *
         * @param usuario do tipo UsuarioR
         */
        public void setUsuario(final UsuarioR usuario) {
                // Because of @JsonIgnore, the user is neither read from nor written to JSON and
                // must be set in code. Its join column is mapped nullable = false, but there is no
                // @NotNull, so a missing user is not reported by bean validation.
                this.usuario = usuario;
        }

        /**
         * Método de acesso ao atributo desconto do tipo BigDecimal
         *
         * @return desconto do tipo BigDecimal
         */
        public BigDecimal getDesconto() {
                return desconto;
        }

        /**
         * Método de atribuição ao atributo desconto do tipo BigDecimal
         *
         * @param desconto do tipo BigDecimal
         */
        public void setDesconto(final BigDecimal desconto) {
                // The column is mapped nullable = false, but the field has no @NotNull and starts
                // as null, so bean validation does not catch a missing discount.
                this.desconto = desconto;
        }

        /**
         * Método de acesso ao atributo acrescimo do tipo BigDecimal
         *
         * @return acrescimo do tipo BigDecimal
         */
        public BigDecimal getAcrescimo() {
                return acrescimo;
        }

        /**
         * Método de atribuição ao atributo acrescimo do tipo BigDecimal
         *
         * @param acrescimo do tipo BigDecimal
         */
        public void setAcrescimo(final BigDecimal acrescimo) {
                // As with desconto, the field starts as null and only the column mapping marks it
                // non-nullable; bean validation does not check it.
                this.acrescimo = acrescimo;
        }

        /**
         * Método de acesso ao atributo valorLiquido do tipo BigDecimal
         *
         * @return valorLiquido do tipo BigDecimal
         */
        public BigDecimal getValorLiquido() {
                return valorLiquido;
        }

        /**
         * Método de atribuição ao atributo valorLiquido do tipo BigDecimal
         *
         * @param valorLiquido do tipo BigDecimal
         */
        public void setValorLiquido(final BigDecimal valorLiquido) {
                // Required by @NotNull and checked by @DecimalBig, which reports "Valor líquido
                // deve ser Maior que 0." on failure. Nothing in this class derives it from
                // valorBruto, desconto or acrescimo; the value is stored as given.
                this.valorLiquido = valorLiquido;
        }

        /**
         * Método de acesso ao atributo valorBruto do tipo BigDecimal
         *
         * @return valorBruto do tipo BigDecimal
         */
        public BigDecimal getValorBruto() {
                return valorBruto;
        }

        /**
         * Método de atribuição ao atributo valorBruto do tipo BigDecimal
         *
         * @param valorBruto do tipo BigDecimal
         */
        public void setValorBruto(final BigDecimal valorBruto) {
                // Required by @NotNull and checked by @DecimalBig, which reports "Total deve ser
                // Maior que 0." on failure. Setting it does not update valorLiquido.
                this.valorBruto = valorBruto;
        }

        /**
         * Método de acesso ao atributo moeda do tipo MoedaR
         *
         * @return moeda do tipo MoedaR
         */
        public MoedaR getMoeda() {
                return moeda;
        }

        /**
         * Método de atribuição ao atributo moeda do tipo MoedaR
         *
         * @param moeda do tipo MoedaR
         */
        public void setMoeda(final MoedaR moeda) {
                this.moeda = moeda;
        }

        /**
         * Método de acesso ao atributo operacao do tipo OperacaoRR
         *
         * @return operacao do tipo OperacaoRR
         */
        public OperacaoRR getOperacao() {
                return operacao;
        }

        /**
         * Método de atribuição ao atributo operacao do tipo OperacaoRR
         *
         * @param operacao do tipo OperacaoRR
         */
        public void setOperacao(final OperacaoRR operacao) {
                this.operacao = operacao;
        }

        /**
         * Método de acesso ao atributo entregaVendaItens do tipo List<EntregaVendaItem>
         *
         * @return entregaVendaItens do tipo List<EntregaVendaItem>
         */
        public List<EntregaVendaItem> getEntregaVendaItens() {
                // Returns the mapped list itself, not a copy, so adding or removing items through
                // it changes what cascade ALL will persist.
                return entregaVendaItens;
        }

        /**
         * Método de atribuição ao atributo entregaVendaItens do tipo List<EntregaVendaItem>
         *
         * @param entregaVendaItens do tipo List<EntregaVendaItem>
         */
        public void setEntregaVendaItens(final List<EntregaVendaItem> entregaVendaItens) {
                // The list is replaced by reference, not copied. The mapping is mappedBy =
                // "entregaVenda", so each item's own entregaVenda reference decides which row it
                // belongs to; this setter does not set that reference. @Size(min = 1) rejects an
                // empty list at validation, but bean validation treats a null list as valid.
                // @Valid validates every item as well.
                this.entregaVendaItens = entregaVendaItens;
        }

        /**
         * Método de acesso ao atributo vendedor do tipo VendedorR
         *
         * @return vendedor do tipo VendedorR
         */
        public VendedorR getVendedor() {
                return vendedor;
        }

        /**
         * Método de atribuição ao atributo vendedor do tipo VendedorR
         *
         * @param vendedor do tipo VendedorR
         */
        public void setVendedor(final VendedorR vendedor) {
                this.vendedor = vendedor;
        }

        /**
         * Método de acesso ao atributo entregaVendaPagamentos do tipo List<EntregaVendaPagamento>
         *
         * @return entregaVendaPagamentos do tipo List<EntregaVendaPagamento>
         */
        public List<EntregaVendaPagamento> getEntregaVendaPagamentos() {
                // Returns the live mapped list, so changes made by the caller reach the persisted
                // collection.
                return entregaVendaPagamentos;
        }

        /**
         * Método de atribuição ao atributo entregaVendaPagamentos do tipo List<EntregaVendaPagamento>
         *
         * @param entregaVendaPagamentos do tipo List<EntregaVendaPagamento>
         */
        public void setEntregaVendaPagamentos(final List<EntregaVendaPagamento> entregaVendaPagamentos) {
                // This is the same rule as setEntregaVendaItens. There must be at least one
                // payment to pass validation, an empty list fails, and a null list is not caught
                // by @Size. Each payment must point back to this entity itself, because the
                // mapping is mappedBy.
                this.entregaVendaPagamentos = entregaVendaPagamentos;
        }

        /**
         * Método de acesso ao atributo entregaVendaTituloRecebidos do tipo List<EntregaVendaTituloReceber>
         *
         * @return entregaVendaTituloRecebidos do tipo List<EntregaVendaTituloReceber>
         */
        public List<EntregaVendaTituloReceber> getEntregaVendaTituloRecebidos() {
                return entregaVendaTituloRecebidos;
        }

        /**
         * Método de atribuição ao atributo entregaVendaTituloRecebidos do tipo List<EntregaVendaTituloReceber>
         *
         * @param entregaVendaTituloRecebidos do tipo List<EntregaVendaTituloReceber>
         */
        public void setEntregaVendaTituloRecebidos(final List<EntregaVendaTituloReceber> entregaVendaTituloRecebidos) {
                // Unlike items and payments, this list has no @Size, so an empty list passes
                // validation. Elements are still validated through @Valid, and each one must
                // reference this entity on its own side of the mappedBy mapping.
                this.entregaVendaTituloRecebidos = entregaVendaTituloRecebidos;
        }

        /**
         * Método de acesso ao atributo modalidade do tipo ModalidadeR
         *
         * @return modalidade do tipo ModalidadeR
         */
        public ModalidadeR getModalidade() {
                return modalidade;
        }

        /**
         * Método de atribuição ao atributo modalidade do tipo ModalidadeR
         *
         * @param modalidade do tipo ModalidadeR
         */
        public void setModalidade(final ModalidadeR modalidade) {
                // The modality is required by @NotNull and a non-nullable join column.
                this.modalidade = modalidade;
        }

        /**
         * Método de acesso ao atributo entregaVendaDespesaAdicionais do tipo List<EntregaVendaDespesaAdicional>
         *
         * @return entregaVendaDespesaAdicionais do tipo List<EntregaVendaDespesaAdicional>
         */
        public List<EntregaVendaDespesaAdicional> getEntregaVendaDespesaAdicionais() {
                return entregaVendaDespesaAdicionais;
        }

        /**
         * Método de atribuição ao atributo entregaVendaDespesaAdicionais do tipo List<EntregaVendaDespesaAdicional>
         *
         * @param entregaVendaDespesaAdicionais do tipo List<EntregaVendaDespesaAdicional>
         */
        public void setEntregaVendaDespesaAdicionais(final List<EntregaVendaDespesaAdicional> entregaVendaDespesaAdicionais) {
                // An empty list is allowed here. Elements are validated through @Valid, and the
                // link to this entity is written from each element's entregaVenda reference, not
                // from this list.
                this.entregaVendaDespesaAdicionais = entregaVendaDespesaAdicionais;
        }

        /**
         * Método de acesso ao atributo entregaVendaTransportes do tipo List<EntregaVendaTransporte>
         *
         * @return entregaVendaTransportes do tipo List<EntregaVendaTransporte>
         */
        public List<EntregaVendaTransporte> getEntregaVendaTransportes() {
                return entregaVendaTransportes;
        }

        /**
         * Método de atribuição ao atributo entregaVendaTransportes do tipo List<EntregaVendaTransporte>
         *
         * @param entregaVendaTransportes do tipo List<EntregaVendaTransporte>
         */
        public void setEntregaVendaTransportes(final List<EntregaVendaTransporte> entregaVendaTransportes) {
                // This collection has no @Valid, so its elements are not validated together with
                // this entity. It is also the only eager collection without FetchMode.SUBSELECT.
                // The link is owned by each element's entregaVenda reference.
                this.entregaVendaTransportes = entregaVendaTransportes;
        }

        /**
         * Método de acesso ao atributo entregaVendaResultadoDimensoes do tipo List<EntregaVendaResultadoDimensao>
         *
         * @return entregaVendaResultadoDimensoes do tipo List<EntregaVendaResultadoDimensao>
         */
        public List<EntregaVendaResultadoDimensao> getEntregaVendaResultadoDimensoes() {
                return entregaVendaResultadoDimensoes;
        }

        /**
         * Método de atribuição ao atributo entregaVendaResultadoDimensoes do tipo List<EntregaVendaResultadoDimensao>
         *
         * @param entregaVendaResultadoDimensoes do tipo List<EntregaVendaResultadoDimensao>
         */
        public void setEntregaVendaResultadoDimensoes(final List<EntregaVendaResultadoDimensao> entregaVendaResultadoDimensoes) {
                // The field is marked @JsonIgnore, so this list never comes from or goes to JSON
                // and has to be filled in code. Cascade ALL saves and removes elements along with
                // this entity. Because orphanRemoval is not set, dropping an element from the list
                // does not delete its row.
                this.entregaVendaResultadoDimensoes = entregaVendaResultadoDimensoes;
        }

        /**
         * Método de acesso ao atributo entregaVendaContaGerenciais do tipo List<EntregaVendaContaGerencial>
         *
         * @return entregaVendaContaGerenciais do tipo List<EntregaVendaContaGerencial>
         */
        public List<EntregaVendaContaGerencial> getEntregaVendaContaGerenciais() {
                return entregaVendaContaGerenciais;
        }

        /**
         * Método de atribuição ao atributo entregaVendaContaGerenciais do tipo List<EntregaVendaContaGerencial>
         *
         * @param entregaVendaContaGerenciais do tipo List<EntregaVendaContaGerencial>
         */
        public void setEntregaVendaContaGerenciais(final List<EntregaVendaContaGerencial> entregaVendaContaGerenciais) {
                // The field is marked @JsonIgnore, so this list is not read from or written to
                // JSON. It is persisted through cascade ALL, and the mappedBy link is owned by
                // each element. The transient movimentoContaGerenciais list is separate and is not
                // saved with it.
                this.entregaVendaContaGerenciais = entregaVendaContaGerenciais;
        }

        /**
         * Método de acesso ao atributo entregaVendaEnderecos do tipo List<EntregaVendaEndereco>
         *
         * @return entregaVendaEnderecos do tipo List<EntregaVendaEndereco>
         */
        public List<EntregaVendaEndereco> getEntregaVendaEnderecos() {
                return entregaVendaEnderecos;
        }

        /**
         * Método de atribuição ao atributo entregaVendaEnderecos do tipo List<EntregaVendaEndereco>
         *
         * @param entregaVendaEnderecos do tipo List<EntregaVendaEndereco>
         */
        public void setEntregaVendaEnderecos(final List<EntregaVendaEndereco> entregaVendaEnderecos) {
                // The field is marked @JsonIgnore but also @Valid, so its elements are validated
                // with this entity even though a JSON request cannot fill the list. The transient
                // lists of delivery and pickup addresses are not persisted through it.
                this.entregaVendaEnderecos = entregaVendaEnderecos;
        }

        /**
         * Método de acesso ao atributo movimentoResultadoDimensoes do tipo List<MovimentoResultadoDimensaoDTO>
         *
         * @return movimentoResultadoDimensoes do tipo List<MovimentoResultadoDimensaoDTO>
         */
        public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
                return movimentoResultadoDimensoes;
        }

        /**
         * Método de atribuição ao atributo movimentoResultadoDimensoes do tipo List<MovimentoResultadoDimensaoDTO>
         *
         * @param movimentoResultadoDimensoes do tipo List<MovimentoResultadoDimensaoDTO>
         */
        public void setMovimentoResultadoDimensoes(final List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
                // The field is @Transient and is never saved. Values set here last only for the
                // life of this object and are not restored when the entity is loaded again.
                this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
        }

        /**
         * Método de acesso ao atributo movimentoContaGerenciais do tipo List<MovimentoContaGerencialDTO>
         *
         * @return movimentoContaGerenciais do tipo List<MovimentoContaGerencialDTO>
         */
        public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
                return movimentoContaGerenciais;
        }

        /**
         * Método de atribuição ao atributo movimentoContaGerenciais do tipo List<MovimentoContaGerencialDTO>
         *
         * @param movimentoContaGerenciais do tipo List<MovimentoContaGerencialDTO>
         */
        public void setMovimentoContaGerenciais(final List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
                // The field is @Transient and is not persisted. It is separate from
                // entregaVendaContaGerenciais, which is the mapped collection.
                this.movimentoContaGerenciais = movimentoContaGerenciais;
        }

        /**
         * Método de acesso ao atributo entregaVendaEnderecoEntregaTransportes do tipo List<EntregaVendaEndereco>
         *
         * @return entregaVendaEnderecoEntregaTransportes do tipo List<EntregaVendaEndereco>
         */
        public List<EntregaVendaEndereco> getEntregaVendaEnderecoEntregaTransportes() {
                return entregaVendaEnderecoEntregaTransportes;
        }

        /**
         * Método de atribuição ao atributo entregaVendaEnderecoEntregaTransportes do tipo List<EntregaVendaEndereco>
         *
         * @param entregaVendaEnderecoEntregaTransportes do tipo List<EntregaVendaEndereco>
         */
        public void setEntregaVendaEnderecoEntregaTransportes(final List<EntregaVendaEndereco> entregaVendaEnderecoEntregaTransportes) {
                // The field is @Transient. Addresses placed only in this list are not written to
                // the database; persisted addresses go through entregaVendaEnderecos.
                this.entregaVendaEnderecoEntregaTransportes = entregaVendaEnderecoEntregaTransportes;
        }

        /**
         * Método de acesso ao atributo entregaVendaEnderecoRetiradaTransportes do tipo List<EntregaVendaEndereco>
         *
         * @return entregaVendaEnderecoRetiradaTransportes do tipo List<EntregaVendaEndereco>
         */
        public List<EntregaVendaEndereco> getEntregaVendaEnderecoRetiradaTransportes() {
                return entregaVendaEnderecoRetiradaTransportes;
        }

        /**
         * Método de atribuição ao atributo entregaVendaEnderecoRetiradaTransportes do tipo List<EntregaVendaEndereco>
         *
         * @param entregaVendaEnderecoRetiradaTransportes do tipo List<EntregaVendaEndereco>
         */
        public void setEntregaVendaEnderecoRetiradaTransportes(final List<EntregaVendaEndereco> entregaVendaEnderecoRetiradaTransportes) {
                // The field is @Transient. As with the delivery-address list, anything stored here
                // is lost when the entity is reloaded.
                this.entregaVendaEnderecoRetiradaTransportes = entregaVendaEnderecoRetiradaTransportes;
        }

        /**
         * Método de acesso ao atributo arquivos do tipo List<ModeloDTO>
         *
         * @return arquivos do tipo List<ModeloDTO>
         */
        public List<ModeloDTO> getArquivos() {
                return arquivos;
        }

        /**
         * Método de atribuição ao atributo arquivos do tipo List<ModeloDTO>
         *
         * @param arquivos do tipo List<ModeloDTO>
         */
        public void setArquivos(final List<ModeloDTO> arquivos) {
                // The field is @Transient, so files held here are not part of the entity's
                // persisted state.
                this.arquivos = arquivos;
        }

}
