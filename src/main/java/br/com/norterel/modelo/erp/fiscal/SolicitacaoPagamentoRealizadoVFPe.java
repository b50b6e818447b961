/*
 * Stores the details of one payment tied to a SolicitacaoPagamentoVFPe: card holder, brand, expiry
 * text, BIN, last four digits, the CNPJs involved, financial institution, authorization number,
 * NSU, installment count and amount. Each row holds the foreign key to its request in
 * solicitacaopagamentovfpeid. The request's solicitacaoPagamentoRealizadoVFPes list is mapped back
 * through that field, so the request loads and cascades these rows. Each row also points to a
 * required establishment. Envers audits changes, and ids come one at a time from
 * fiscal.solicitacaopagamentorealizadovfpe_id_seq.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = {
        @Index(columnList = "id", name = "solicitacaopagamentorealizadovfpe_pkey", unique = true),
        @Index(columnList = "solicitacaopagamentovfpeid", name = "solicitacaopagamentorealizadovfpe_solicitacaopagamevfpe_fkey"),
        @Index(columnList = "estabelecimentoid", name = "solicitacaopagamentorealizadovfpe_estabelecimento_fkey")
}, name = "solicitacaopagamentorealizadovfpe", schema = "fiscal")
@SequenceGenerator(allocationSize = 1, name = "id", sequenceName = "fiscal.solicitacaopagamentorealizadovfpe_id_seq", schema = "fiscal")
@Audited
@AuditTable("fiscal_solicitacaopagamentovfpe")
public class SolicitacaoPagamentoRealizadoVFPe extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1644270762367709691L;

    // This field is optional and has no validation, so a row can be saved without a code.
    @Column(name = "codigo")
    private String codigo;

    // Only bean validation checks this field; the column itself declares no NOT NULL.
    @NotNull
    @Column(name = "identificador")
    private String identificador;

    @Column(name = "codigoretorno")
    private String codigoRetorno;

    @Column(name = "identificadorfila")
    private String identificadorFila;

    // Three layers reject a bad value here: @NotNull rejects null, @NotEmpty also rejects "", and
    // the NOT NULL column guards at the database.
    @NotNull
    @NotEmpty
    @Column(name = "cnpjcontribuinte", nullable = false)
    private String cnpjContribuinte;

    @Column(name = "cnpjcredenciadoracartao")
    private String cnpjCredenciadoraCartao;

    @Column(name = "titularcartao")
    private String titularCartao;

    @Column(name = "bandeiracartao")
    private String bandeiraCartao;

    // The expiry is kept as plain text, so no parsing or format check happens here and whatever
    // the caller passes is stored unchanged.
    @Column(name = "dataexpiracaocartao")
    private String dataExpiracaoCartao;

    @Column
    private String bin;

    @Column(name = "ultimosQuatroDigitos")
    private String ultimosquatrodigitos;

    @Column(name = "instituicaofinanceira")
    private String instituicaoFinanceira;

    @Column(name = "numeroautorizacao")
    private String numeroAutorizacao;

    @Column
    private String nsu;

    // The installment count is a Long wrapper, so a value that was never set is stored as NULL
    // rather than 0.
    @Column
    private Long parcelas;

    // BigDecimal keeps the amount exact: 10.10 stays 10.10 instead of becoming a binary
    // approximation. The amount is required by both validation and the column.
    @MozaikoDecimalPrecision
    @NotNull
    @Column(nullable = false)
    private BigDecimal valor;

    // This is the owning side of the link to the request, because this join column holds the
    // foreign key. Jackson omits the property when serializing, so the request's list does not
    // recurse. When deserializing, Jackson sets the property to the enclosing request through the
    // solicitacao-pagamento-vfpe managed reference.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "solicitacao-pagamento-vfpe")
    @JoinColumn(name = "solicitacaopagamentovfpeid", referencedColumnName = "id", nullable = false)
    private SolicitacaoPagamentoVFPe solicitacaoPagamentoVFPe;

    // This required establishment reference is stored in estabelecimentoid and indexed by
    // solicitacaopagamentorealizadovfpe_estabelecimento_fkey.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabecimento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public String getIdentificadorFila() {
        return identificadorFila;
    }

    public void setIdentificadorFila(String identificadorFila) {
        this.identificadorFila = identificadorFila;
    }

    public String getCnpjContribuinte() {
        return cnpjContribuinte;
    }

    public void setCnpjContribuinte(String cnpjContribuinte) {
        this.cnpjContribuinte = cnpjContribuinte;
    }

    public String getCnpjCredenciadoraCartao() {
        return cnpjCredenciadoraCartao;
    }

    public void setCnpjCredenciadoraCartao(String cnpjCredenciadoraCartao) {
        this.cnpjCredenciadoraCartao = cnpjCredenciadoraCartao;
    }

    public String getTitularCartao() {
        return titularCartao;
    }

    public void setTitularCartao(String titularCartao) {
        this.titularCartao = titularCartao;
    }

    public String getBandeiraCartao() {
        return bandeiraCartao;
    }

    public void setBandeiraCartao(String bandeiraCartao) {
        this.bandeiraCartao = bandeiraCartao;
    }

    public String getDataExpiracaoCartao() {
        return dataExpiracaoCartao;
    }

    public void setDataExpiracaoCartao(String dataExpiracaoCartao) {
        this.dataExpiracaoCartao = dataExpiracaoCartao;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getUltimosquatrodigitos() {
        return ultimosquatrodigitos;
    }

    public void setUltimosquatrodigitos(String ultimosquatrodigitos) {
        this.ultimosquatrodigitos = ultimosquatrodigitos;
    }

    public String getInstituicaoFinanceira() {
        return instituicaoFinanceira;
    }

    public void setInstituicaoFinanceira(String instituicaoFinanceira) {
        this.instituicaoFinanceira = instituicaoFinanceira;
    }

    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public Long getParcelas() {
        return parcelas;
    }

    public void setParcelas(Long parcelas) {
        this.parcelas = parcelas;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public SolicitacaoPagamentoVFPe getSolicitacaoPagamentoVFPe() {
        return solicitacaoPagamentoVFPe;
    }

    // Call this with the parent before saving a row added to the parent's list. The parent side is
    // mapped by this field and never writes the key itself.
    public void setSolicitacaoPagamentoVFPe(SolicitacaoPagamentoVFPe solicitacaoPagamentoVFPe) {
        this.solicitacaoPagamentoVFPe = solicitacaoPagamentoVFPe;
    }

    public EstabelecimentoR getEstabecimento() {
        return estabecimento;
    }

    public void setEstabecimento(EstabelecimentoR estabecimento) {
        this.estabecimento = estabecimento;
    }
}
