/*
 * Describes an inventory with its code, four timestamps, a situation, the counted quantity, its
 * establishment and deposit in reduced form, and separate name strings for both. The two
 * constructors differ only in whether quantidadeContada is supplied. Neither fills
 * estabelecimentoNome or depositoNome, which only their setters set. Code reading those names must
 * set them after construction or handle null.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class InventarioDTO implements Serializable {

    private static final long serialVersionUID = -4745506704928483605L;
    private Long id;
    private String codigo;
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar contagem;
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar conciliacao;
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar emissao;
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar encerramento;
    private Integer situacao;
    /**
     * This is the only BigDecimal field and the only field the shorter constructor skips, so it
     * can be null on that path.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeContada;
    /**
     * Declares a one-to-one link through the column estabelecimentoid to the target's id, marked
     * nullable = false. The deposit link below leaves nullable at its default and also carries
     * MozaikoJoin.
     */
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    /**
     * These plain names sit beside the reduced objects. Nothing here copies a name out of
     * estabelecimento or deposito, so the strings and the objects can disagree if set separately.
     */
    private String estabelecimentoNome;
    private String depositoNome;

    public InventarioDTO() {
        super();
    }

    /**
     * Full form including the counted quantity; arguments are stored as given, with no checks.
     */
    public InventarioDTO(Long id, String codigo, Calendar contagem, Calendar conciliacao, Calendar emissao, Calendar encerramento, Integer situacao, BigDecimal quantidadeContada,
                         EstabelecimentoR estabelecimento, DepositoR deposito) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.contagem = contagem;
        this.conciliacao = conciliacao;
        this.emissao = emissao;
        this.encerramento = encerramento;
        this.situacao = situacao;
        this.quantidadeContada = quantidadeContada;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
    }

    /**
     * Same as the constructor above without quantidadeContada, which stays null, so callers
     * reading it after this path must expect null.
     */
    public InventarioDTO(Long id, String codigo, Calendar contagem, Calendar conciliacao, Calendar emissao, Calendar encerramento, Integer situacao,
            EstabelecimentoR estabelecimento, DepositoR deposito) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.contagem = contagem;
        this.conciliacao = conciliacao;
        this.emissao = emissao;
        this.encerramento = encerramento;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getContagem() {
        return contagem;
    }

    public void setContagem(Calendar contagem) {
        this.contagem = contagem;
    }

    public Calendar getConciliacao() {
        return conciliacao;
    }

    public void setConciliacao(Calendar conciliacao) {
        this.conciliacao = conciliacao;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getQuantidadeContada() {
        return quantidadeContada;
    }

    public void setQuantidadeContada(BigDecimal quantidadeContada) {
        this.quantidadeContada = quantidadeContada;
    }

    public String getEstabelecimentoNome() {
        return estabelecimentoNome;
    }

    public void setEstabelecimentoNome(String estabelecimentoNome) {
        this.estabelecimentoNome = estabelecimentoNome;
    }

    public String getDepositoNome() {
        return depositoNome;
    }

    public void setDepositoNome(String depositoNome) {
        this.depositoNome = depositoNome;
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
}
