/*
 * Persists a dated pair of PPPoE user and secret strings for an EquipamentoCFe in
 * fiscal.equipamentocferedelanpppoeconfig. Each row points to its parent through equipamentocfeid
 * and runs from a required start to an optional conclusao. Envers records every change in
 * fiscal_equipamentocferedelanpppoeconfig. The accessors do nothing beyond reading and writing
 * fields.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "equipamentocferedelanpppoeconfig", schema = "fiscal", indexes = {
    @javax.persistence.Index(name = "equipamentocferedelanpppoeconfig_pkey", columnList = "id")
        ,
    @javax.persistence.Index(name = "equipamentocferedelanpppoeconfig_equipamentocfe_fkey", columnList = "equipamentocfeid")}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentocferedelanpppoeconfig_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_equipamentocferedelanpppoeconfig")
public class EquipamentoCFeRedeLANPPPoEConfig extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4686568977512679039L;

    // The Java field names differ from the column names pppoeusuario and pppoesenha. Renaming a
    // field here does not change the schema, but changing the name attribute does.
    @Column(name = "pppoeusuario")
    private String usuario;

    @Column(name = "pppoesenha")
    private String senha;

    // The parent link is required both in validation and in the mapping. Jackson omits it on
    // output to avoid a cycle with the parent.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "equipamentocfe-rede-lan-pppoe-config")
    @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false)
    private EquipamentoCFe equipamentoCFe;

    // Start timestamp, non-null at the column level only. conclusao may be null, which leaves the
    // period open.
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public EquipamentoCFeRedeLANPPPoEConfig() {
    }

    // Sets all five fields directly from the arguments. The inherited key is not touched here.
    public EquipamentoCFeRedeLANPPPoEConfig(String usuario, String senha,
            EquipamentoCFe equipamentoCFe, Calendar inicio,
            Calendar conclusao) {
        this.usuario = usuario;
        this.senha = senha;
        this.equipamentoCFe = equipamentoCFe;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public EquipamentoCFe getEquipamentoCFe() {
        return equipamentoCFe;
    }

    public void setEquipamentoCFe(EquipamentoCFe equipamentoCFe) {
        this.equipamentoCFe = equipamentoCFe;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

}
