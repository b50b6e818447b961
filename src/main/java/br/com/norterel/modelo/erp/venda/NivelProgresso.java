/*
 * Maps one row of vendas.nivelprogresso to a JPA entity, audited by Hibernate Envers, that pairs a
 * named level with a percentage and an ordering number. Ids come one per insert from
 * vendas.nivelprogresso_id_seq through the generator named "id". The id and entidadesequenciaid
 * columns are mapped by EntidadeBaseCadastro.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Progress level of an opportunity. ordem sorts the kanban columns; it is read through
 * NivelProgressoCtrl rows and audited into vendas_nivelprogresso.
 */
@Entity
@Table(name = "nivelprogresso", schema = "vendas", indexes = {
        @Index(name = "nivelprogresso_pkey", columnList = "id", unique = true),
        @Index(name = "nivelprogresso_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nivelprogresso_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nivelprogresso")
public class NivelProgresso extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 1247508813366419036L;

    @Column
    private String codigo;

    // Rejected by bean validation when blank, and not null in the table.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // In JPA, precision is the total digit count used when the column is generated, and the scale
    // is left at its default here. The value stays a BigDecimal, so Java applies no floating-point
    // rounding to it.
    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal percentual;

    // Optional sort position; nothing here prevents null values or repeated numbers.
    @Column
    private Integer ordem;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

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

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
