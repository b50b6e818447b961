/*
 * Maps one Wi-Fi settings row of an EquipamentoCFe: ssid, senha, a security type stored as a
 * TipoSegurancaEnum code, and a start timestamp with an optional end timestamp. This entity is the
 * owning side of the link: its equipamentocfeid column is what places it in
 * EquipamentoCFe.equipamentoCFeInterfaceRedeWiFiConfigs. Jackson omits the parent when serializing
 * this side. The accessors pass the security code through the enum on every read and write.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoSegurancaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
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
@Table(name = "equipamentocfeinterfaceredewificonfig", schema = "fiscal",
        indexes = {
            @Index(
                    name = "equipamentocfeinterfaceredewificonfig_pkey",
                    columnList = "id"
            ),
            @Index(
                    name = "equipamentocfeinterfaceredewificonfig_equipamentocfe_fkey",
                    columnList = "equipamentocfeid"
            )
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentocfeinterfaceredewificonfig_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_equipamentocfeinterfaceredewificonfig")
public class EquipamentoCFeInterfaceRedeWiFiConfig extends EntidadeBase<Long> {

    private static final long serialVersionUID = -2293959442047118487L;

    @Column
    private String ssid;

    @Column
    private String senha;

    // Defaults to the code of NENHUM, so a new instance satisfies @NotNull without a call to
    // setTipoSeguranca.
    @NotNull
    @Column(name = "tiposeguranca", nullable = false)
    private Integer tipoSeguranca = TipoSegurancaEnum.NENHUM.getValue();

    // Required both by bean validation and by the non-null join column. This reference, not the
    // parent's list, is what writes equipamentocfeid.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "equipamentocfe-interface-rede-wifi-config")
    @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false)
    private EquipamentoCFe equipamentoCFe;

    // The column is non-null but the field has no @NotNull, so a missing inicio surfaces only when
    // the row is written.
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public EquipamentoCFeInterfaceRedeWiFiConfig() {
    }

    // Stores tipoSeguranca as given, without the enum lookup the setter uses, so an unmapped code
    // or null stays in the field until it is read through the getter or replaced through the
    // setter.
    public EquipamentoCFeInterfaceRedeWiFiConfig(String ssid, String senha, Integer tipoSeguranca, EquipamentoCFe equipamentoCFe, Calendar inicio, Calendar conclusao) {
        this.ssid = ssid;
        this.senha = senha;
        this.tipoSeguranca = tipoSeguranca;
        this.equipamentoCFe = equipamentoCFe;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    // Resolves the stored code to its enum constant and returns that constant's code, so a mapped
    // code comes back unchanged. The lookup runs on every read, so any failure of fromValue on the
    // stored code shows up here.
    public Integer getTipoSeguranca() {
        return TipoSegurancaEnum.fromValue(tipoSeguranca).getValue();
    }

    // The lookup runs before the assignment, so if fromValue fails on the argument the field keeps
    // its previous value.
    public void setTipoSeguranca(Integer tipoSeguranca) {
        this.tipoSeguranca = TipoSegurancaEnum.fromValue(tipoSeguranca).getValue();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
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
